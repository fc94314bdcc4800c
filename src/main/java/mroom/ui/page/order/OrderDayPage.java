/*
 * Lists the doctors of the chosen department who can be booked on one date, or on any date when
 * date is null, and starts a booking when one is tapped. doRequest asks DeptDocTask for the
 * schedule, and onBack code 300 drops the entries that are not doctors and fills the list. A tap
 * calls book, which takes the doctor's first schedule and asks NumberTask for numbers. The number
 * reply (900) goes to confirm, which opens the confirmation screen with the first number.
 * numberPending counts the number queries still outstanding.
 */
package mroom.ui.page.order;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import mhos.net.registered.DeptDocTask;
import mhos.net.registered.NumberTask;
import mhos.net.res.registered.WsResNum;
import mhos.net.res.registered.WsScheme;
import mhos.net.res.registered.YyghYyysVo;
import mhos.ui.bean.RegisteredOrderData;
import modulebase.net.res.dept.DeptsMinorRes;
import modulebase.ui.activity.AppApplication;
import modulebase.ui.pages.MBaseViewPage;
import modulebase.util.other.ActivityRouter;
import modulebase.util.other.ToastUtil;
import mroom.R;
import mroom.ui.activity.MRoomHomeActivity;

/**
 * 智能诊室：某一天（date 为空时不限日期）可预约的医生
 */
public class OrderDayPage extends MBaseViewPage implements AdapterView.OnItemClickListener {

    private MRoomHomeActivity activity;
    private String date;
    /**
     * Passed unchanged into each RegisteredOrderData that book builds.
     */
    private int type;
    /**
     * Null until a department is chosen; while it is null, doRequest shows 请选择科室 instead of
     * querying.
     */
    private DeptsMinorRes dept;
    private DeptDocTask docTask;
    /**
     * Kept in the same order as the adapter rows, so a tapped position indexes straight into it.
     */
    private List<YyghYyysVo> docs = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private NumberTask numberTask;
    /** 选中医生的挂号数据，取到号源后进入确认页 */
    private RegisteredOrderData orderData;
    /** 尚未返回的号源查询数，只有最后一次点击的号源用于确认 */
    private int numberPending;

    public OrderDayPage(MRoomHomeActivity activity, int index, String date, int type, DeptsMinorRes dept) {
        super(activity, true);
        this.activity = activity;
        this.date = date;
        this.type = type;
        this.dept = dept;
    }

    @Override
    protected void onViewCreated() {
        setContentView(R.layout.mroom_page_order_day);
        ListView lv = (ListView) findViewById(R.id.lv);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
        docTask = new DeptDocTask(this);
    }

    @Override
    public void onInitData() {
        doRequest();
    }

    @Override
    public void onOption(int position) {
        getView();
        // The department is read again from the host activity on each option pick, so a department
        // changed there reaches this page. doRequest uses adapter and docTask, which exist only
        // after onViewCreated has run.
        dept = activity.getDept();
        doRequest();
    }

    @Override
    public void doRequest() {
        if (dept == null) {
            docs.clear();
            adapter.clear();
            loadingSucceed(true, "请选择科室", false);
            return;
        }
        // A null date queries the department's schedule with no date filter.
        if (date == null) {
            docTask.setHosDept(application.getHospitalId(), dept.ksid);
        } else {
            docTask.setHosDeptDate(application.getHospitalId(), dept.ksid, date);
        }
        docTask.request();
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        if (what == 900) {
            // Every reply, success or failure, lowers the count, and only the reply that brings it
            // to zero confirms. Example: two quick taps make the count 2; the first reply brings
            // it to 1 and opens nothing, the second brings it to 0 and confirms the last tapped
            // doctor.
            numberPending--;
            if (numberPending <= 0 && orderData != null) {
                confirm(orderData, (List<WsResNum>) obj);
            }
        } else if (what == 901) {
            numberPending--;
            // A failed number query shows the server's message and never opens the confirmation
            // screen.
            ToastUtil.showToast(msg);
        } else if (what == 300) {
            // A null list counts as no doctors.
            docs = obj == null ? new ArrayList<YyghYyysVo>() : (List<YyghYyysVo>) obj;
            adapter.clear();
            // a department's own 普通号 (no doctor) is not a doctor of the smart clinic
            for (int i = docs.size() - 1; i >= 0; i--) {
                if (!docs.get(i).isDoc()) docs.remove(i);
            }
            for (YyghYyysVo doc : docs) {
                // Each row has the name and title on the first line and the speciality on the
                // second; a null title or speciality shows as empty.
                adapter.add(doc.ysxm + "  " + (doc.yszc == null ? "" : doc.yszc) + "\n" + (doc.goodat == null ? "" : doc.goodat));
            }
            loadingSucceed(docs.size() == 0, "暂无排班", true);
        } else {
            loadingFailed();
        }
        super.onBack(what, obj, msg, other);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Created on the first tap and reused for every later tap.
        if (numberTask == null) {
            numberTask = new NumberTask(this);
        }
        // Each tap overwrites orderData. A null from book leaves the count alone but clears
        // orderData, so a reply still outstanding then confirms nothing.
        orderData = book(docs.get(position), type, dept.ksid, dept.deptName, numberTask);
        if (orderData != null) {
            numberPending++;
        }
    }

    /**
     * 医生的挂号数据：取医生的第一个排班，向 numberTask 查号源（900 后由 confirm 进入确认页）；
     * 没有排班时提示"暂无号源"，返回null
     */
    public static RegisteredOrderData book(YyghYyysVo doc, int type, String deptId, String deptName, NumberTask numberTask) {
        List<WsScheme> schemes = doc.getWsSchemes();
        if (schemes == null || schemes.size() == 0) {
            ToastUtil.showToast("暂无号源");
            return null;
        }
        RegisteredOrderData data = new RegisteredOrderData();
        data.type = type;
        data.hosId = doc.yyid;
        data.hosName = doc.yymc;
        data.deptId = deptId;
        data.deptName = deptName;
        data.docId = doc.ysid;
        data.docName = doc.ysxm;
        // Only the first schedule is used. The number query takes its hospital id from the doctor
        // record, not from the application.
        data.bookScheme = schemes.get(0);
        numberTask.setNumberParams(data.hosId, data.bookScheme.schid, data.bookScheme.ampm);
        numberTask.request();
        // Returned before the number reply arrives; the caller holds it until confirm runs.
        return data;
    }

    /**
     * 取到号源：用第一个号进入确认页，没有号时提示
     */
    public static void confirm(RegisteredOrderData data, List<WsResNum> nums) {
        if (nums == null || nums.size() == 0) {
            ToastUtil.showToast("暂无号源");
        } else {
            data.bookNum = nums.get(0);
            // The confirmation screen is found by name through the application, so this module
            // refers to it only by that string.
            ActivityRouter.startActivity(AppApplication.instance.getActivityClass("MRoomRegisterConfirmActivity"), data);
        }
    }
}
