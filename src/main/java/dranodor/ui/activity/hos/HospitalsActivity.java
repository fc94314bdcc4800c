/*
 * Lists hospitals by name and opens a screen for the tapped one. HospitalListTask delivers the
 * list as callback 2223; the list is kept in the same order as the adapter rows so a tap position
 * indexes the right hospital. The tap passes the hospital's yyid to the floor screen when arg0 is
 * exactly "2" and to the hospital info screen otherwise.
 */
package dranodor.ui.activity.hos;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import mhos.net.registered.HospitalListTask;
import mhos.net.res.registered.YyghYyxx;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.util.other.ActivityRouter;

import dranodor.R;

/**
 * 选择医院 (arg0: "2" 打开楼层分布, 其他打开医院信息).
 */
public class HospitalsActivity extends MBaseNormalBar implements AdapterView.OnItemClickListener {
    private HospitalListTask manager;
    /**
     * Starts empty so a tap before loading cannot hit a null list; replaced on each successful
     * load.
     */
    private List<YyghYyxx> hospitals = new ArrayList<YyghYyxx>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_hos_news, true);
        setBarBack();
        setBarColor();
        setBarTvText(1, "选择医院");
        ListView lv = (ListView) findViewById(R.id.lv);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
        manager = new HospitalListTask(this);
        doRequest();
    }

    @Override
    protected void doRequest() {
        manager.request();
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        if (what == 2223) {
            hospitals = (List<YyghYyxx>) obj;
            // Rows are cleared before adding so a reload does not duplicate hospitals.
            adapter.clear();
            for (YyghYyxx hos : hospitals) {
                adapter.add(hos.yymc);
            }
            // An empty hospital list shows the empty state.
            loadingSucceed(hospitals.size() == 0, true);
        } else {
            loadingFailed();
        }
        super.onBack(what, obj, msg, other);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String yyid = hospitals.get(position).yyid;
        // A missing arg0 or any value other than "2" opens the info screen.
        if ("2".equals(getStringExtra("arg0"))) {
            ActivityRouter.startActivity(HospitaBlocksActivity.class, yyid);
        } else {
            ActivityRouter.startActivity(HospitaDetailsActivity.class, yyid);
        }
    }
}
