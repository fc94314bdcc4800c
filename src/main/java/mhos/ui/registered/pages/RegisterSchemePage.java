/*
 * Lists a doctor's or department's schedule slots, then walks a slot through number selection into
 * the confirmation screen. registerType picks the query: 2 queries by org, department and date,
 * and 1 by department and doctor. onBack splits each result entry into morning and afternoon rows
 * for DocTimeAdapter. A tap on an open slot fills a RegisteredOrderData and starts the number
 * request, and its result opens TimeSelectPopup. Choosing a number sends the filled order to
 * HosRegisterConfirmActivity.
 */
package mhos.ui.registered.pages;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.list.library.listener.OnLoadingListener;
import com.list.library.view.refresh.swipe.RefreshList;

import java.util.ArrayList;
import java.util.List;

import mhos.R;
import mhos.net.registered.DeptDocTask;
import mhos.net.registered.NumberTask;
import mhos.net.res.registered.WsResNum;
import mhos.net.res.registered.WsScheme;
import mhos.net.res.registered.YyghYyysVo;
import mhos.ui.activity.registered.HosRegisterConfirmActivity;
import mhos.ui.adapter.registered.DocTimeAdapter;
import mhos.ui.bean.RegisteredOrderData;
import mhos.ui.timepopup.TimeSelectPopup;

import modulebase.util.other.ActivityRouter;
import modulebase.util.other.ToastUtil;
import modulebase.ui.pages.MBaseViewPage;

/**
 * Describe:医生排班列表
 */
public class RegisterSchemePage extends MBaseViewPage implements AdapterView.OnItemClickListener {

    // UI
    private RefreshList listView;
    // util
    private DocTimeAdapter adapter;
    // request
    private DeptDocTask request;
    /**
     * Fetches the bookable numbers for one slot. Its results come back through onBack, separate
     * from the list request.
     */
    private NumberTask bookNumRequest;
    private boolean requesting;
    /**
     * Created on the first accepted tap and reused afterwards; each tap overwrites its fields.
     */
    private RegisteredOrderData orderData;
    // data
    private String deptId, docId, orgId, regDate;
    private int registerType;

    public RegisterSchemePage(Context context, String deptId, String docId, String regDate, String orgId,
                              int registerType) {
        super(context, true);
        this.deptId = deptId;
        this.docId = docId;
        this.orgId = orgId;
        this.regDate = regDate;
        this.registerType = registerType;
    }

    @Override
    protected void onViewCreated() {
        setContentView(R.layout.mbase_view_list_swipe);
        listView = (RefreshList) findViewById(R.id.lv);
        listView.setBackgroundColor(-921103);
        adapter = new DocTimeAdapter(context, registerType);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnLoadingListener(new RefreshListener());
        // request
        request = new DeptDocTask(this);
        // 判断排班类型
        if (registerType == 2) request.setHosDeptDate(orgId, deptId, regDate);
        if (registerType == 1) {
            request.setHosDeptIsSspb(deptId, docId);
            // Type 1 marks a request as pending so the first onInitData sends it.
            requesting = true;
        }
        // 号数请求
        bookNumRequest = new NumberTask(this);
        // The number task is told whether the schedule is date-based, that is, whether
        // registerType is 2.
        bookNumRequest.setSfSsPb(registerType == 2);
    }

    @Override
    public void onInitData() {
        // Same pending-request handshake as the doctor list: the flag is cleared so doRequest is
        // not blocked.
        if (!requesting) return;
        requesting = false;
        doRequest();
    }

    @Override
    public void doRequest() {
        if (requesting) return;
        requesting = true;
        request.request();
    }

    @Override
    public void onOption(int type) {
        // Before onViewCreated there is no task, so the request is only marked as pending.
        if (request == null) {
            requesting = true;
            return;
        }
        doRequest();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // 判断数据
        YyghYyysVo item = (YyghYyysVo) parent.getItemAtPosition(position);
        WsScheme wsScheme = item.getScheme();
        String schState = wsScheme.getSchstate();
        // States "1", "2" and "3" are rejected with their own messages. Any other state, including
        // null, goes on to the login check.
        if ("1".equals(schState)) {
            ToastUtil.showToast("该时段的号源已停诊");
            return;
        } else if ("2".equals(schState)) {
            ToastUtil.showToast("该时段的号源已结束");
            return;
        } else if ("3".equals(schState)) {
            ToastUtil.showToast("该时段的号源已满");
            return;
        }
        // 判断登录情况
        if (!application.isLogin()) {
            ToastUtil.showToast("请登录");
            ActivityRouter.startActivity(application.getActivityClass("MAccountLoginActivity"));
            return;
        }
        // Every order field is taken from the tapped slot, so nothing from an earlier tap remains
        // except type and bookNum, which BookNumListener sets again.
        if (orderData == null) orderData = new RegisteredOrderData();
        orderData.hosId = wsScheme.orgid;
        orderData.deptId = wsScheme.deptid;
        orderData.deptName = wsScheme.deptname;
        orderData.docId = wsScheme.getDocid();
        orderData.docName = wsScheme.docname;
        orderData.docUrl = item.yszpwjm;
        orderData.bookScheme = item.getScheme();
        orderData.hosName = item.yymc;
        // 获取预约时间，预约号数
        String date = wsScheme.getTime();
        bookNumRequest.setNumberParams(wsScheme.orgid, wsScheme.schid, wsScheme.ampm);
        // The progress dialog is dismissed in onBack for result types 900 and 901.
        dialogShow();
        bookNumRequest.request(date);
    }

    // 预约号数
    private TimeSelectPopup bookNumPopup;

    /**
     * The popup is created once and reused. Its listener reads orderData, which the tap filled
     * before the number request. The cast needs the context to be an Activity.
     */
    private void showBookNumbers(List<WsResNum> bookNumbers, String date) {
        // 开启popup
        if (bookNumPopup == null) {
            bookNumPopup = new TimeSelectPopup((Activity) context);
            bookNumPopup.setListener(new BookNumListener());
        }
        bookNumPopup.setTitle(date);
        bookNumPopup.setTimes(bookNumbers);
        bookNumPopup.showLocation(listView, Gravity.BOTTOM);
    }

    @SuppressWarnings({"unused", "unchecked"})
    @Override
    public void onBack(int type, Object data, String url, String msg) {
        switch (type) {
            default:
                // The flag is reset only on list results and failures. The number results in 900
                // and 901 leave it alone, so a slot tap does not unblock a list request that is
                // still running.
                requesting = false;
                loadingFailed();
                break;
            case 300:
                requesting = false;
                List<YyghYyysVo> list = (List<YyghYyysVo>) data;
                if (list == null) list = new ArrayList<>();
                // 分上下午
                list = expandAmPm(list);
                adapter.setData(list);
                url = "";
                loadingSucceed(adapter.getCount() == 0, "当前没有医生排班", false);
                break;
            case 900:
                dialogDismiss();
                List<WsResNum> bookNumbers = (List<WsResNum>) data;
                // The popup title is the msg that comes back with the result, not the date passed
                // to request.
                showBookNumbers(bookNumbers, msg);
                break;
            case 901:
                dialogDismiss();
                break;
        }
        listView.onRenovationComplete();
        // The superclass always gets an empty msg, and after a list result an empty url too.
        super.onBack(type, data, url, "");
    }

    // 根据上下午，展开列表
    private List<YyghYyysVo> expandAmPm(List<YyghYyysVo> list) {
        // Each entry adds up to two rows, its AM and its PM. Non-doctor rows keep their order and
        // go ahead of all doctor rows. For example, [D1(AM, PM), N1(AM)] becomes [N1.AM, D1.AM,
        // D1.PM]. An entry with neither half adds nothing.
        List<YyghYyysVo> fl = new ArrayList<>();
        List<YyghYyysVo> temp = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            YyghYyysVo vo = list.get(i);
            YyghYyysVo AM = vo.getAM(), PM = vo.getPM();
            boolean isDoc = vo.isDoc();
            if (isDoc && AM != null) {
                fl.add(AM);
            }
            if (isDoc && PM != null) {
                fl.add(PM);
            }
            if (!isDoc && AM != null) {
                // The "普通号" name is written on the source entry, not on the AM or PM row that is
                // added.
                vo.ysxm = "普通号";
                temp.add(AM);
            }
            if (!isDoc && PM != null) {
                vo.ysxm = "普通号";
                temp.add(PM);
            }
        }
        if (temp.size() > 0) fl.addAll(0, temp);
        return fl;
    }

    // 选择号数回调
    class BookNumListener implements TimeSelectPopup.TimeSelectListener {
        @Override
        public void onTimeSelected(WsResNum bookNum) {
            // orderData is non-null here because the popup only opens after a slot tap filled it.
            orderData.type = registerType;
            orderData.bookNum = bookNum;
            ActivityRouter.startActivity(HosRegisterConfirmActivity.class, orderData);
        }
    }

    // 刷新
    class RefreshListener implements OnLoadingListener {
        @Override
        public void onLoading(boolean isUp) {
            // Pull-to-refresh goes through doRequest, so it is ignored while a list request is
            // running.
            doRequest();
        }
    }
}
