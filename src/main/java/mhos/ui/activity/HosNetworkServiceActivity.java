/*
 * Lists the departments of one hospital, whose id arrives as the string extra "arg0". The id is
 * set on HosNetworkServiceTask before onCreate sends the request. Reply 2223 fills the
 * ServiceAdapter and 2224 shows the failure state. A tap opens HosNetworkServiceDetailsActivity
 * with the tapped TeamServiceRes.
 */
package mhos.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import mhos.R;
import mhos.net.registered.HosNetworkServiceTask;
import mhos.ui.adapter.registered.ServiceAdapter;

import modulebase.net.res.mdt.TeamServiceRes;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.util.other.ActivityRouter;

/**
 * 科室列表
 */
public class HosNetworkServiceActivity extends MBaseNormalBar implements AdapterView.OnItemClickListener {
    ListView lv;
    private HosNetworkServiceTask hospitalsManager;
    private ServiceAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_view_list_more, true);
        String hosId = getStringExtra("arg0");
        setBarTvText(1, "科室列表");
        setBarColor();
        setBarBack();

        lv = (ListView) findViewById(R.id.lv);

        adapter = new ServiceAdapter(this);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
        hospitalsManager = new HosNetworkServiceTask(this);
        // The id must be set before doRequest, because each request, including later calls, uses
        // the task's stored id.
        hospitalsManager.setHosId(hosId);
        doRequest();
    }


    @Override
    protected void doRequest() {
        hospitalsManager.request();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ActivityRouter.startActivity(HosNetworkServiceDetailsActivity.class, adapter.getItem(position));
    }

    @Override
    public void onBack(int type, Object data, String error, String code) {
        switch (type) {
            case 2223:
                // The returned list replaces the adapter data, and notifyDataSetChanged redraws
                // the ListView.
                List<TeamServiceRes> list = (List<TeamServiceRes>) data;
                adapter.setData(list);
                adapter.notifyDataSetChanged();
                loadingSucceed();
                // The error is cleared on success, so super.onBack gets an empty message.
                error = "";
                break;
            case 2224:
                loadingFailed();
                break;
        }
        super.onBack(type, data, error, code);
    }
}
