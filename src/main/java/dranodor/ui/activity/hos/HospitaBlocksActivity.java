/*
 * Shows a hospital's floors as a grouped list for the arg0 hospital id. HosFloorsManager fetches
 * the floors and callback 300 flattens them into one TagItem list: a group header per floor
 * followed by a FloorItem per place, handed to HosFloorsAdapter in one setData call. Any other
 * code shows the failure state.
 */
package dranodor.ui.activity.hos;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.list.library.bean.TagItem;

import java.util.ArrayList;
import java.util.List;

import modulebase.ui.action.MBaseNormalBar;

import dranodor.R;
import dranodor.net.manager.hos.HosFloorsManager;
import dranodor.net.res.hos.HosFloorRes;
import dranodor.ui.adapter.hos.HosFloorsAdapter;
import dranodor.ui.bean.FloorItem;

/**
 * 楼层分布 (arg0: 医院 id)：每层一组，组下是该层的科室、窗口.
 */
public class HospitaBlocksActivity extends MBaseNormalBar {
    private HosFloorsManager manager;
    private HosFloorsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_view_rc, true);
        setBarBack();
        setBarColor();
        setBarTvText(1, "楼层分布");
        RecyclerView rc = (RecyclerView) findViewById(R.id.rc);
        rc.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HosFloorsAdapter(rc);
        rc.setAdapter(adapter);
        manager = new HosFloorsManager(this);
        manager.setHosId(getStringExtra("arg0"));
        doRequest();
    }

    @Override
    protected void doRequest() {
        manager.request();
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        if (what == 300) {
            // Built fresh on each load, so setData replaces the previous list.
            List<TagItem> items = new ArrayList<TagItem>();
            // A null result counts as no floors.
            List<HosFloorRes> floors = obj == null ? new ArrayList<HosFloorRes>() : (List<HosFloorRes>) obj;
            for (HosFloorRes floor : floors) {
                TagItem group = new TagItem();
                group.group = true;
                group.title = floor.floor;
                // Every floor adds a header even with no places, so e.g. floors "1" with A and B
                // and "2" with none give header 1, A, B, header 2: four items.
                items.add(group);
                // A null places list is skipped by the loop condition, leaving only the header.
                for (int i = 0; floor.places != null && i < floor.places.size(); i++) {
                    FloorItem place = new FloorItem();
                    place.title = floor.places.get(i);
                    // The index restarts at 0 on each floor, so it is the place's position within
                    // its floor, not in the whole list.
                    place.index = i;
                    items.add(place);
                }
            }
            adapter.setData(items);
            // The empty state 暂无楼层信息 shows only when there are no floors at all, since each floor
            // adds a header.
            loadingSucceed(items.size() == 0, "暂无楼层信息", true);
        } else {
            loadingFailed();
        }
        super.onBack(what, obj, msg, other);
    }
}
