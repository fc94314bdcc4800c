/*
 * Lists one hospital's departments in two columns, department groups on the left and their
 * sub-departments on the right, from a request keyed by the hospital id. The type extra picks
 * which flag marks a sub-department as bookable and which doctor list screen opens. The right
 * column starts with the first group's items, and tapping a group replaces them.
 */
package mhos.ui.activity.registered;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import mhos.R;
import mhos.net.registered.HospitalOrderDeptsTask;
import mhos.net.res.registered.YyghYyxx;
import mhos.ui.adapter.registered.DeptLeftAdapter;
import mhos.ui.adapter.registered.DeptRightAdapter;

import modulebase.util.other.ActivityRouter;
import modulebase.util.other.ToastUtil;
import modulebase.net.res.dept.DeptBriefRes;
import modulebase.net.res.dept.DeptsMinorRes;
import modulebase.ui.action.MBaseNormalBar;

/**
 * 作用:科室（有号使用）值班的科室
 */
public class HospitalDeptsActivity extends MBaseNormalBar implements AdapterView.OnItemClickListener {
    /**
     * Configured once with the hospital id in onCreate; doRequest just repeats the request.
     */
    private HospitalOrderDeptsTask orderDeptsManager;

    private DeptLeftAdapter adapterLeft;
    private DeptRightAdapter adapterRight;

    /**
     * Both lists share this screen as click listener and are told apart by view id.
     */
    ListView groupLv, itemsLv;                                  //左边listview 右边listview
    private YyghYyxx orderHos;
    /**
     * "1" uses the schedule flag and opens the doctor list; "2" uses today's flag and opens the
     * same-day doctor list.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_activity_depts,true);
        setBarColor();
        setBarBack();
        groupLv = (ListView) findViewById(R.id.group_lv);
        itemsLv = (ListView) findViewById(R.id.items_lv);
        // The hospital passed under "bean" supplies the title (yymc) and the id (yyid) used for
        // the request and for the next screen.
        orderHos = (YyghYyxx) getObjectExtra("bean");
        type = getStringExtra("arg0");
        setBarTvText(1, orderHos.yymc);

        adapterRight = new DeptRightAdapter(this,type,0);
        adapterLeft = new DeptLeftAdapter(this);
        groupLv.setAdapter(adapterLeft);
        itemsLv.setAdapter(adapterRight);
        groupLv.setOnItemClickListener(this);
        itemsLv.setOnItemClickListener(this);

        orderDeptsManager = new HospitalOrderDeptsTask(this);
        orderDeptsManager.setHosId(orderHos.yyid);

        doRequest();
    }

    @Override
    protected void doRequest() {
        orderDeptsManager.request();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBack(int what, Object obj, String error, String msg) {
        switch (what) {
            // Code 303 carries the department groups; every other code is handled as a failed
            // load.
            case 303:             //科室基本信息
                List<DeptBriefRes> depts = (List<DeptBriefRes>) obj;
                adapterLeft.setData(depts);
                // An empty or null list leaves the right column unchanged.
                if (depts != null && depts.size() > 0) {
                    adapterRight.setData(depts.get(0).getItem());
                }
                loadingSucceed();
                break;
                default:
                    loadingFailed();
        }
        super.onBack(what, obj, error, msg);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A group tap only swaps the right column; a sub-department tap checks bookability and may
        // navigate.
        if (parent.getId() == R.id.group_lv) {
            DeptBriefRes dept = adapterLeft.getItem(position);
            adapterLeft.setSelectedPosition(position);
            adapterRight.setData(dept.getItem());
        } else if (parent.getId() == R.id.items_lv) {
            adapterRight.setSelectedPosition(position);
            DeptsMinorRes deptsMinorRes = adapterRight.getItem(position);
            // Stays empty for any type other than "1" or "2", so such a department passes the
            // check below.
            String deptEnabled = "";        //科室是否可以预约
            //根据分类判断科室
            if ("1".equals(type)) {
                deptEnabled = deptsMinorRes.kspbzt;
            }

            if ("2".equals(type)) {
                deptEnabled = deptsMinorRes.todayKspbzt;
            }
            // Only "0" blocks booking; null, empty or other values let the tap continue.
            if ("0".equals(deptEnabled)) {
                ToastUtil.showToast("该科室暂时不能预约");
                return;
            }
            //科室按照排班
            if ("1".equals(type)) {
                // Both branches pass department id, department name and hospital id in the same
                // order; a type other than "1" or "2" opens nothing.
                ActivityRouter.startActivity(HospitalDocsActivity.class, new String[]{deptsMinorRes.ksid, deptsMinorRes.deptName, orderHos.yyid});
            }

            //科室按照当日排班
            if ("2".equals(type)) {
                ActivityRouter.startActivity(HospitalDocsDayActivity.class, new String[]{deptsMinorRes.ksid, deptsMinorRes.deptName, orderHos.yyid});
            }
        }
    }

}
