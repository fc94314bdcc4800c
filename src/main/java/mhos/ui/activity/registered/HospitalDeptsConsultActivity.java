/*
 * Lists departments for a quick consultation in two columns: groups on the left and their
 * sub-departments on the right, loaded with the task's default filter. The first group is selected
 * and shown when the data arrives. Tapping a sub-department requires login, then opens the quick
 * consultation screen for that department and the hospital id from the intent, and closes this
 * screen.
 */
package mhos.ui.activity.registered;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import mhos.R;
import mhos.net.registered.HospitalDeptTask;
import mhos.ui.adapter.registered.DeptLeftAdapter;
import mhos.ui.adapter.registered.DeptRightAdapter;

import modulebase.util.other.ActivityRouter;
import modulebase.util.other.ToastUtil;
import modulebase.net.res.dept.DeptBriefRes;
import modulebase.net.res.dept.DeptsMinorRes;
import modulebase.ui.action.MBaseNormalBar;

/**
 * 作用:快速预约科室医生的科室
 */
public class HospitalDeptsConsultActivity extends MBaseNormalBar implements AdapterView.OnItemClickListener {
    /**
     * Set to its default filter once in onCreate; doRequest only resends it.
     */
    private HospitalDeptTask officessManager;

    private DeptLeftAdapter adapterLeft;
    private DeptRightAdapter adapterRight;

    ListView groupLv, itemsLv;                                  //左边listview 右边listview

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_activity_depts,true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "科室咨询");
        groupLv = (ListView) findViewById(R.id.group_lv);
        itemsLv = (ListView) findViewById(R.id.items_lv);

        // This right-hand adapter is built with a single option argument, unlike the one in the
        // booking department screen.
        adapterRight = new DeptRightAdapter(this,1);
        adapterLeft = new DeptLeftAdapter(this);
        groupLv.setAdapter(adapterLeft);
        itemsLv.setAdapter(adapterRight);
        groupLv.setOnItemClickListener(this);
        itemsLv.setOnItemClickListener(this);

        officessManager = new HospitalDeptTask(this);
        officessManager.setDefaultFilter();

        doRequest();
    }

    @Override
    protected void doRequest() {
        officessManager.request();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A group tap updates the highlight and replaces the right column; it needs no login.
        if (parent.getId() == R.id.group_lv) {
            DeptBriefRes dept = adapterLeft.getItem(position);
            adapterLeft.setSelectedPosition(position);
            adapterRight.setData(dept.getItem());
        } else if (parent.getId() == R.id.items_lv) {
            // Without login nothing is opened except the login screen, and this screen stays open.
            if (!isLogin) {
                ToastUtil.showToast("请登录");
                ActivityRouter.startActivity(application.getActivityClass("MAccountLoginActivity"));
                return;
            }
            // The hospital id is read from the intent at tap time; it is not stored in a field.
            String hosId = getStringExtra("arg0");
            Class ac = application.getActivityClass("MDocConsultQuickActivity");
            // position indexes the adapter's current data, which is the group chosen last.
            DeptsMinorRes minorRes = adapterRight.getData().get(position);

            // Positional arguments: fixed "2", hospital id, department name, department id.
            ActivityRouter.startActivity(ac,new String[]{"2",hosId,minorRes.deptName,minorRes.id});
            finish();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBack(int what, Object obj, String error, String msg) {
        switch (what) {
            // Code 300 carries the groups; any other code counts as a failed load.
            case 300:             //科室信息
                List<DeptBriefRes> depts = (List<DeptBriefRes>) obj;
                adapterLeft.setData(depts);
                if (depts != null && depts.size() > 0) {
                    // Highlighting index 0 keeps the left selection consistent with the items
                    // shown on the right.
                    adapterLeft.setSelectedPosition(0);
                    adapterRight.setData(depts.get(0).getItem());
                }
                loadingSucceed();
                break;
            default:
                loadingFailed();
        }
        super.onBack(what, obj, error, msg);
    }
}
