/*
 * Shows a flat, swipe list of departments for the department code passed as arg0, and tapping one
 * opens the doctor list for that department in its own hospital.
 */
package mhos.ui.activity.registered;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.list.library.view.refresh.swipe.RefreshList;

import java.util.List;

import mhos.R;
import mhos.net.registered.HospitalDeptsMinorTask;
import mhos.ui.adapter.registered.GuideDeptAdapter;

import modulebase.util.other.ActivityRouter;
import modulebase.net.res.dept.DeptsMinorRes;
import modulebase.ui.action.MBaseNormalBar;

/**
 * 作用:查所有科室的科室列表
 */
public class HospitalGuideDeptsActivity extends MBaseNormalBar implements AdapterView.OnItemClickListener {
    private HospitalDeptsMinorTask manager;
    private GuideDeptAdapter adapter;
    /**
     * No loading listener is set, so the list is filled once per request.
     */
    RefreshList lv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_view_list_swipe, true);
        setBarColor();
        setBarBack();
        lv = (RefreshList) findViewById(R.id.lv);
        lv.setOnLoadingListener(null);
        lv.setOnItemClickListener(this);

        adapter = new GuideDeptAdapter(this);
        lv.setAdapter(adapter);

        manager = new HospitalDeptsMinorTask(this);
        // The code comes from the intent and is sent to the task before the first request.
        String deptCode = getStringExtra("arg0");
        setBarTvText(1, "科室");
        manager.setDeptCode(deptCode);
        doRequest();
    }

    @Override
    protected void doRequest() {
        manager.request();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBack(int what, Object obj, String error, String msg) {
        switch (what) {
            case 300:        //科室列表
                List<DeptsMinorRes> depts = (List<DeptsMinorRes>) obj;
                adapter.setData(depts);
                // When the adapter ends up with no rows, the load is shown as empty with the "no
                // department" text.
                loadingSucceed(adapter.getCount() == 0, "暂无科室", false);
                break;
            default:
                // Any code other than 300 is shown as a failed load.
                loadingFailed();
        }
        super.onBack(what, obj, error, msg);
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        DeptsMinorRes dept = adapter.getItem(i);
        // Same argument order as the booking department screen, but the hospital id comes from
        // each department's yyid, so departments from different hospitals open their own
        // hospital's doctors.
        ActivityRouter.startActivity(HospitalDocsActivity.class, new String[]{dept.ksid, dept.deptName, dept.yyid});
    }
}
