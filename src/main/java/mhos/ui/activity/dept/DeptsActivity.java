/*
 * Lists all departments of a hospital. onCreate sets up the bar and a RefreshList backed by
 * DeptBriefAdapter, configures HospitalDeptTask and requests once; onBack puts the returned list
 * into the adapter. Tapping a row opens DeptDetailsActivity with the row's department id and name.
 */
package mhos.ui.activity.dept;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.list.library.view.refresh.swipe.RefreshList;

import java.util.List;

import mhos.R;
import mhos.net.registered.HospitalDeptTask;
import mhos.ui.adapter.dept.DeptBriefAdapter;

import modulebase.util.other.ActivityRouter;
import modulebase.net.res.dept.DeptBriefRes;
import modulebase.ui.action.MBaseNormalBar;

/**
 * description：医院下的科室界面
 */
public class DeptsActivity extends MBaseNormalBar {
    private DeptBriefAdapter adapter;
    private HospitalDeptTask getDeptsManager;
    private RefreshList lv;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.mbase_view_list_more,true);
        setBarBack();
        setBarColor();
        setBarTvText(1,"全部科室");
        lv = (RefreshList) findViewById(R.id.lv);
        lv.setBackgroundColor(0xffffffff);

        adapter=new DeptBriefAdapter();
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DeptBriefRes res=adapter.getItem(position);
                // The id comes first in the array and the name second.
                ActivityRouter.startActivity(DeptDetailsActivity.class,new String[]{res.id,res.deptName});
            }
        });

        getDeptsManager=new HospitalDeptTask(this);
        // The task is configured with choice mode off and a filter (1, null, null) before the
        // first request. doRequest only calls request() and reuses this setup.
        getDeptsManager.setChoiceMode(false);
        getDeptsManager.setDeptFilter(1,null,null);
        doRequest();
    }

    @Override
    protected void doRequest() {
        getDeptsManager.request();
    }

    @Override
    public void onBack(int action, Object t, String infoMsg, String describe) {
        // Only 300 counts as success. The unchecked cast assumes the task hands back a List of
        // DeptBriefRes.
        if (action!= 300) {
            loadingFailed();
        }else {
            List<DeptBriefRes> deptBriefList= (List<DeptBriefRes>) t;
            adapter.setData(deptBriefList);
            loadingSucceed();
        }
        super.onBack(action, t, infoMsg, describe);
    }
}
