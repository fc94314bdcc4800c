/*
 * Locates once, keeps the located point and its nearby places, and filters them as the user types.
 * A place matches when its name or address contains the trimmed search text. The filter reruns on
 * each text change and whenever a location arrives, so text typed before the fix is applied once
 * places exist. A tapped match is returned to the caller under the extra bean.
 */
package com.galnonix.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.galnonix.R;
import com.galnonix.ui.address.AddressOptionAdapter;
import com.galnonix.ui.bean.AddressBean;
import com.galnonix.ui.bean.LocationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索地址：在定位点附近的地点里按名称或地址搜索，选中的地址（"bean"）作为结果返回
 */
public class AddrOptionSearchActivity extends BaseMapActivity implements AdapterView.OnItemClickListener {

    private AddressOptionAdapter adapter;
    private EditText searchEt;
    /**
     * Empty until a location succeeds, so any search before then finds nothing.
     */
    private List<AddressBean> places = new ArrayList<AddressBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mmap_activity_addr_search);
        setBarBack();
        setBarTvText(1, "搜索地址");
        searchEt = (EditText) findViewById(R.id.search_et);
        searchEt.addTextChangedListener(new SearchWatcher());
        ListView lv = (ListView) findViewById(R.id.lv);
        adapter = new AddressOptionAdapter(this);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
        startLocate();
    }

    @Override
    protected void onLocation(int status, LocationInfo info) {
        // Failures and other statuses are ignored, which keeps the last places.
        if (status == 3) {
            places = getPlaces(info);
            search();
        }
    }

    private void search() {
        // Blank text matches nothing, so the list stays empty rather than showing every place.
        String word = searchEt.getText().toString().trim();
        List<AddressBean> found = new ArrayList<AddressBean>();
        for (AddressBean place : places) {
            // A case-sensitive substring test on either field where a null field just fails to
            // match, e.g. searching 路 finds a place whose address contains 路 even when its name
            // does not.
            if (word.length() > 0 && ((place.name != null && place.name.contains(word))
                    || (place.address != null && place.address.contains(word)))) {
                found.add(place);
            }
        }
        adapter.setData(found);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AddressBean bean = (AddressBean) adapter.getItem(position);
        setResult(RESULT_OK, new Intent().putExtra("bean", bean));
        finish();
    }

    class SearchWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // By onTextChanged the field already holds the new text, so search reads the current
            // input.
            search();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
