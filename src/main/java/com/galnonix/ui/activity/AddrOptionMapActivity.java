/*
 * Lists the located point and its nearby places once location succeeds, and returns the tapped
 * entry to the caller under the extra bean. Location starts in onCreate and again on retry through
 * doRequest. Status 3 fills the list and status 4 marks loading as failed; other statuses leave
 * the page as it is.
 */
package com.galnonix.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galnonix.R;
import com.galnonix.ui.address.AddressAdapter;
import com.galnonix.ui.bean.AddressBean;
import com.galnonix.ui.bean.LocationInfo;

/**
 * 在地图上选择地址：定位点和附近的地点，选中的地址（"bean"）作为结果返回
 */
public class AddrOptionMapActivity extends BaseMapActivity implements AdapterView.OnItemClickListener {

    private AddressAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mmap_activity_addr_list, true);
        setBarBack();
        setBarTvText(1, "选择地址");
        ListView lv = (ListView) findViewById(R.id.lv);
        adapter = new AddressAdapter();
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
        startLocate();
    }

    @Override
    protected void onLocation(int status, LocationInfo info) {
        // Status 3 is a successful fix and 4 a failure; no-permission and started statuses change
        // nothing here.
        if (status == 3) {
            adapter.setData(getPlaces(info));
            loadingSucceed();
        } else if (status == 4) {
            loadingFailed();
        }
    }

    @Override
    protected void doRequest() {
        startLocate();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast relies on the adapter holding the AddressBean items that getPlaces supplied.
        AddressBean bean = (AddressBean) adapter.getItem(position);
        // RESULT_OK with the bean lets the calling screen read the chosen address from its result.
        setResult(RESULT_OK, new Intent().putExtra("bean", bean));
        finish();
    }
}
