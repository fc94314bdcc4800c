/*
 * Lists places near the device's position: onCreate fills a ListView with an empty AddressAdapter
 * and starts locating, onLocation handles each answer, and doRequest starts locating again.
 */
package com.galnonix.ui.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.galnonix.R;
import com.galnonix.ui.address.AddressAdapter;
import com.galnonix.ui.bean.LocationInfo;

/**
 * 地图查询：定位点和附近的地点
 */
public class MMapPoiActivity extends BaseMapActivity {

    protected AddressAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mmap_activity_addr_list, true);
        setBarBack();
        setBarTvText(1, "地图查询");
        ListView lv = (ListView) findViewById(R.id.lv);
        adapter = new AddressAdapter();
        lv.setAdapter(adapter);
        startLocate();
    }

    @Override
    protected void onLocation(int status, LocationInfo info) {
        // Status 3 puts the places from the result into the list and ends loading, status 4 marks
        // loading as failed, and any other status changes nothing.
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
}
