/*
 * Runs the home screen of the appointment module. It shows a banner, a card for the first booking
 * in the user's order list with its call-number status, and a non-swipeable pager of eight date
 * pages that the selected department filters. onCreate wires the views and starts the banner and
 * order-list requests, and every network result comes back through onBack keyed by a numeric
 * request id; a non-empty order list then triggers a call-number request. The bookOrder field
 * holds the order being acted on: adapter callbacks set it, and dialog, network and EventBus
 * callbacks read it later. dialogTypes decides what a confirmed HintDialog does.
 */
package mroom.ui.activity;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.baseui.util.date.DateUtil;
import com.library.baseui.util.date.WeekUtil;
import com.library.baseui.utils.number.NumberUtil;
import com.library.baseui.view.page.ViewPagerNotSlide;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import modulebase.net.manager.system.SystemManager;
import modulebase.net.res.dept.DeptsMinorRes;
import modulebase.net.res.pat.UserPat;
import modulebase.net.res.video.VideoInfo;
import modulebase.ui.action.MBaseNotBar;
import modulebase.ui.adapter.MBasePageAdapter;
import modulebase.ui.event.OrderStateEvent;
import modulebase.ui.pages.MBaseViewPage;
import modulebase.ui.view.bar.AppBarLayoutCustom;
import modulebase.ui.win.dialog.HintDialog;
import modulebase.util.other.ActivityRouter;
import modulebase.util.other.LogUtil;
import modulebase.util.other.ToastUtil;

import mpatcard.net.manager.pay.ZeroPayManager;

import mroom.R;
import evnelia.net.homebanner.HomeBannerRequest;
import mroom.net.manager.order.CancelOrderManager;
import mroom.net.manager.order.OrderCallNumberManager;
import mroom.net.manager.order.OrderListManager;
import mroom.net.manager.order.OrderSignManager;
import mroom.net.manager.pay.PrePayManager;
import mroom.net.res.account.IndexDataVO;
import mroom.net.res.order.GhBespeakList;
import mroom.ui.activity.doc.MRoomDocSearchActivity;
import mroom.ui.activity.order.MRoomOrderActivity;
import mroom.ui.activity.order.MRoomOrderDetailActivity;
import mroom.ui.activity.pay.MRoomFastPayRegistrationActivity;
import mroom.ui.activity.pay.MRoomPayRegistrationActivity;
import mroom.ui.activity.registered.ZeroPaySucceedActivity;
import mroom.ui.activity.waiting.MRoomWaitingActivity;
import mroom.ui.adapter.order.MRoomOrderAdapter;
import mroom.ui.bean.MRoomPayData;
import mroom.ui.event.ActivityJumpEvent;
import mroom.ui.event.OrderRefreshEvent;
import mroom.ui.page.order.OrderDayPage;
import mroom.ui.dept.DeptSelectPopup;
import mroom.ui.view.MRoomBannerRl;
import mroom.ui.view.MRoomTab;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MRoomHomeActivity extends MBaseNotBar {

    private CollapsingToolbarLayout collapsingTool;
    private MRoomBannerRl bannerRl;
    private TextView deptsTv;

    private MRoomOrderAdapter roomOrderAdapter;
    private MBasePageAdapter adapter;

    /**
     * Set on the first app bar offset change, so the collapsing toolbar's scrim duration and
     * colour are configured only once.
     */
    private boolean init;

    private AppBarLayoutCustom barLayout;
    private RecyclerView viewRv;
    private TextView titleTv;
    private ViewPagerNotSlide viewPager;

    /**
     * Department filter, where null means every department. setViewPager passes the current value
     * to each OrderDayPage as it is built, and onPopupBack replaces it.
     */
    private DeptsMinorRes dept;
    private SwipeRefreshLayout sr;
    private ImageView roomBackIv;

    /**
     * helperPhone is empty until the service number is fetched, and holds "nothing" once the
     * server returned no number, so later taps toast instead of fetching again. pagesDate records
     * the day the date pages were built for.
     */
    private String helperPhone, pagesDate;
    private HintDialog dialogHint;
    /**
     * Order that the pending cancel, pay, sign-in or zero-fee flow acts on; cancel and sign-in set
     * it before their dialog or request.
     */
    private GhBespeakList bookOrder;

    private OrderListManager listManager;
    private PrePayManager prePayManager;
    private ZeroPayManager zeroPayManager;
    private OrderSignManager orderSignManager;
    private SystemManager systemManager;
    private OrderCallNumberManager orderCallNumberManager;
    /**
     * Reused for each call-number request and cleared first, so ids from an earlier load never
     * carry over.
     */
    private ArrayList<String> orderIds = new ArrayList<>();
    private CancelOrderManager cancelManager;
    private DeptSelectPopup popupDeptOption;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.mroom_activity_homme, true);
        viewRv = (RecyclerView) findViewById(R.id.view_rv);
        viewRv.setLayoutManager(new LinearLayoutManager(this));
        roomOrderAdapter = new MRoomOrderAdapter(this);
        roomOrderAdapter.setOnOrderListener(new OrderListener());
        viewRv.setAdapter(roomOrderAdapter);
        findViewById(R.id.look_all_tv).setOnClickListener(this);
        findViewById(R.id.main_make_tv).setOnClickListener(this);
        findViewById(R.id.main_treat_tv).setOnClickListener(this);
        findViewById(R.id.main_me_tv).setOnClickListener(this);
        findViewById(R.id.main_doc_pipe_et).setOnClickListener(this);
        findViewById(R.id.immediate_tv).setVisibility(View.GONE);
        roomBackIv = (ImageView) findViewById(R.id.room_back_iv);
        roomBackIv.setOnClickListener(this);
        roomBackIv.setVisibility(View.VISIBLE);
        bannerRl = (MRoomBannerRl) findViewById(R.id.banner_rl);
        deptsTv = (TextView) findViewById(R.id.depts_tv);
        deptsTv.setOnClickListener(this);
        collapsingTool = (CollapsingToolbarLayout) findViewById(R.id.collapsing_tool);
        titleTv = (TextView) findViewById(R.id.main_title_tv);
        viewPager = (ViewPagerNotSlide) findViewById(R.id.view_pager);
        viewPager.addOnPageChangeListener(new PageChangeListener());
        barLayout = (AppBarLayoutCustom) findViewById(R.id.bar_layout);
        sr = (SwipeRefreshLayout) findViewById(R.id.sr);
        sr.setOnRefreshListener(new RefreshListener());
        barLayout.setAppBarChangeListener(new AppBarChangeListener());
        String hossId = application.getHospitalId();
        LogUtil.log("医院id="+hossId);
        listManager = new OrderListManager(this);
        listManager.setHospitalId(hossId);
        UserPat userPat = application.getUserPat();
        // getUserPat() is dereferenced directly, so a patient object must exist when this screen
        // opens.
        listManager.setPatId(userPat.id);
        bannerRl.setSwipeLayout(sr);
        setLayoutRefresh(sr);

        // dept is still null here, so the first set of date pages is built unfiltered.
        setViewPager();//日期页面布局

        HomeBannerRequest indexManager = new HomeBannerRequest(this);//首页banner数据请求
        indexManager.request();
        doRequest();//刷新我的就诊车次数据
        // Registration comes after the first requests are started. It is undone in onDestroy, so
        // the Subscribe handlers below run only while the activity is alive.
        EventBus.getDefault().register(this);
        dialogHint = new HintDialog(this);
    }

    /**
     * Builds eight pages: index 0 has a null date and the two-line title for no date limit, and
     * indexes 1 to 7 use WeekUtil.getDateAfter(i). The tab therefore gets eight titles but only
     * seven month-day labels, because the first tab has no date. Each call replaces the adapter,
     * so it can run again when the day changes.
     */
    private void setViewPager() {
        ArrayList<String> titles = new ArrayList<>();
        titles.add("不限\n日期");
        ArrayList<String> sTimes = new ArrayList<>();
        ArrayList<MBaseViewPage> pages = new ArrayList<>();
        pages.add(new OrderDayPage(this, 0, null, 2, dept));
        // Stored so onResume can tell when the pages were built for an earlier day.
        pagesDate = DateUtil.format(new Date(), DateUtil.FORMAT_DATE);
        for (int i = 1; i < 8; i++) {
            Date date = WeekUtil.getDateAfter(i);
            titles.add("星期" + WeekUtil.getWeekName(date));
            sTimes.add(DateUtil.format(date, DateUtil.FORMAT_MONTH_DAY));
            String time = DateUtil.format(date, DateUtil.FORMAT_DATE);
            pages.add(new OrderDayPage(this, i, time, 2, dept));
        }
        adapter = new MBasePageAdapter(pages);
        viewPager.setAdapter(adapter);
        MRoomTab tab = (MRoomTab) findViewById(R.id.view_pager_indicator);
        tab.setTabTxt(titles);
        tab.setTabTimes(sTimes);
        tab.setupWithViewPager(viewPager);
        tab.setTabMain();
    }

    @Override
    protected void doRequest() {
        // initParams runs before each request, so a reload starts from fresh parameters; the
        // result arrives in onBack as 7021 or 7031.
        listManager.initParams();
        listManager.request();
    }

    /**
     * Banner results arrive here from onBack case 300, always as a non-null object because onBack
     * builds it.
     */
    private void setData(IndexDataVO indexDataVO) {
        if (indexDataVO == null) {
            return;
        }
        // When logged in, loading is left open for the order-list path (cases 7021 and 900) to
        // close; a guest has no orders, so the banner ends loading.
        if (!isLogin) {
            loadingSucceed();
        }
        //设置banner
        bannerRl.setData(indexDataVO.adsettings);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //判断日期页面是否需要重新刷新
        String day = DateUtil.format(new Date(), DateUtil.FORMAT_DATE);
        // If the app resumes after midnight, the formatted day differs from pagesDate and all
        // eight pages are rebuilt with the new dates.
        if (!TextUtils.isEmpty(pagesDate) && !pagesDate.equals(day)) {
            setViewPager();
        }
    }

    @Override
    protected void onClick(int id) {
        // The department picker and the back button work without login. Every other click id is
        // routed through loginCheck.
        if (id == R.id.depts_tv) {
            // The popup is created once and reused, and this activity receives its selection in
            // onPopupBack.
            if (popupDeptOption == null) {
                popupDeptOption = new DeptSelectPopup(this, application.getHospitalId());
                popupDeptOption.setOnPopupBackListener(this);
            }
            popupDeptOption.showLocation(Gravity.BOTTOM);
        } else if (id == R.id.room_back_iv) {
            onBackPressed();
        } else {
            loginCheck(id);
        }
    }

    private void loginCheck(int id) {
        //检查点击事件是否需求登陆
        if (!isLogin) {
            ActivityRouter.startActivity(application.getActivityClass("MAccountLoginActivity"));
            ToastUtil.showToast("请先登录");
            return;
        }
        if (id == R.id.main_doc_pipe_et) {
            ActivityRouter.startActivity(MRoomDocSearchActivity.class);
        } else if (id == R.id.main_make_tv || id == R.id.look_all_tv) {
            ActivityRouter.startActivity(MRoomOrderActivity.class);
        } else if (id == R.id.main_treat_tv) {
            ActivityRouter.startActivity(application.getActivityClass("MePreActivity"));
        } else if (id == R.id.main_me_tv) {
            // Opens the main activity with the argument "3" and finishes this screen, so back does
            // not return here.
            ActivityRouter.startActivity(application.getActivityClass("MainActivity"), new String[]{"3"});
            finish();
        } else if (id == R.id.order_card) {
            ActivityRouter.startActivity(MRoomOrderDetailActivity.class, bookOrder);//点击我的单车卡片，跳转车次详情
        } else if (id == R.id.order_cancel_card) {
            orderCancel();//取消我的就诊车次
        } else if (id == R.id.immediate_tv) {
            ActivityRouter.startActivity(application.getActivityClass("HospitaliPatQueryActivity"), new String[]{"6"});
        }
    }

    private void dialogSingIn(String time) {
        // Type 2 means confirming this hint only dismisses it; onDialogBack takes no further
        // action.
        dialogTypes = 2;
        dialogHint.setOnDialogBackListener(this);
        dialogHint.setMsgGravity(Gravity.CENTER);
        dialogHint.setCancelable(true);
        dialogHint.setMsg("请在" + time + "当天签到");
        dialogHint.setTitle("未到签到时间");
        dialogHint.setCancelable(true);
        dialogHint.setSingleBtnText("我知道了");
        dialogHint.show();
    }

    /**
     * 前往签到
     *
     * @param orderId：车单id
     */
    private void signIn(String orderId) {
        // The manager is created once and reused. onBack case 228 reports success and reloads the
        // orders, and case 227 toasts the error.
        if (orderSignManager == null) {
            orderSignManager = new OrderSignManager(this);
        }
        orderSignManager.setOrderId(orderId);
        orderSignManager.request();
        dialogShow();
    }

    /*呼叫电话*/
    private void serviceTel() {
        // No number cached yet, so it is fetched and onBack case 6200 continues the flow. A cached
        // number, including the "nothing" marker, goes straight to callHelperDialog.
        if (TextUtils.isEmpty(helperPhone)) {
            dialogShow();
            if (systemManager == null) {
                systemManager = new SystemManager(this);
            }
            systemManager.setPhoneReq();
            systemManager.request();
        } else {
            callHelperDialog();
        }
    }

    /**
     * 预缴挂号费
     *
     * @param bookOrder ：车次
     */
    private void prePayNumber(GhBespeakList bookOrder) {
        this.bookOrder = bookOrder;
        dialogShow();
        // State type 1 needs a server pre-pay step first, whose result comes back as 2367 or 2368.
        // Other orders go straight to a zero-fee payment or a payment screen.
        if (1 == bookOrder.getWlmzSateType()) {
            if (prePayManager == null) {
                prePayManager = new PrePayManager(this);
            }
            prePayManager.setParams(bookOrder.hzid, bookOrder.yyid, bookOrder.numid, bookOrder.jzrid, bookOrder.ddid, bookOrder.jzkh);
            prePayManager.request();
        } else {
            // A fee that parses to zero, such as "0" or "0.00", skips the payment screens and pays
            // through ZeroPayManager.
            if (NumberUtil.parseDouble(this.bookOrder.ghf) == 0) {
                zeroManager(this.bookOrder.ddid);
                dialogShow();
                return;
            }
            //判断是否互联网诊疗（在线诊疗部分）
            if (this.bookOrder.IsWlmz()) {
                // Online consultations use the fast-pay screen, with department, doctor, order,
                // hospital and fee passed in that order and "1" last.
                ActivityRouter.startActivity(MRoomFastPayRegistrationActivity.class, new String[]{this.bookOrder.ksid, this.bookOrder.ysid, this.bookOrder.ddid, this.bookOrder.yyid, this.bookOrder.ghf, "1"});//缴费
                return;
            }
            // All other orders open the regular payment screen with an MRoomPayData built from the
            // order's fields.
            MRoomPayData data = new MRoomPayData();
            data.orderid = bookOrder.ddid;
            data.idcard = bookOrder.zjhm;
            data.regfee = bookOrder.ghf;
            data.hosId = bookOrder.yyid;
            data.isWlmz = bookOrder.isWlmz;
            ActivityRouter.startActivity(MRoomPayRegistrationActivity.class, data);
        }
    }

    //缴费为0
    public void zeroManager(String orderId) {
        // Reads bookOrder.wlmzType, so bookOrder must be set before the call. onBack case 1328
        // opens the success screen and 1327 toasts the error.
        if (zeroPayManager == null) {
            zeroPayManager = new ZeroPayManager(this);
        }
        zeroPayManager.setParams(bookOrder.wlmzType, orderId);
        zeroPayManager.request();
    }

    private void orderCancel() {
        // Type 0 makes a confirmed dialog cancel bookOrder. The dialog cannot be dismissed without
        // a button, so the user must pick one.
        dialogTypes = 0;
        dialogHint.setOnDialogBackListener(this);
        dialogHint.setContent("取消预约", "取消预约后无法撤销。如有退费将会在10个工作日内退回您的支付账户。", "我再想想", "确定取消");
        dialogHint.setMsgGravity(Gravity.CENTER);
        dialogHint.setMsgColor(0xFF666666);
        dialogHint.setBtnsColor(0xFF999999, 0xFFFF4859);
        dialogHint.setCancelable(false);
        dialogHint.show();
    }

    /**
     * Tells onDialogBack what the shared dialog was showing: 0 is cancel confirmation, 1 is call
     * the helper, 2 is the sign-in hint, and -1 means none has been shown yet.
     */
    public int dialogTypes = -1;

    /**
     * @param dialogId ：弹窗id
     * @param s：      点击的按钮，为1时不做处理
     */
    @Override
    public void onDialogBack(int dialogId, int button, String... data) {
        super.onDialogBack(dialogId, button, data);
        // The shared dialog is always dismissed first. Button 1 (the first, declining button) then
        // ends the handling.
        dialogHint.dismiss();
        if (button == 1) {
            return;
        }
        if (dialogTypes == 0) {
            if (cancelManager == null) {
                cancelManager = new CancelOrderManager(this);
            }
            // Orders with state type 1 use the cancel call that sends state-1 orders, and other
            // orders use cancelOther; both report back as 2328.
            if (bookOrder.getWlmzSateType() == 1) {
                cancelManager.cancelWlmz(bookOrder.yyid, bookOrder.ddid);
            } else {
                cancelManager.cancelOther(bookOrder.yyid, bookOrder.ddid);
            }
            cancelManager.request();
            dialogShow();
        } else if (dialogTypes == 1) {
            ActivityRouter.callPhone(helperPhone);
        } else if (dialogTypes == 2) {

        }
    }

    @Override
    public void onBack(int requestId, Object result, String error, String other) {
        switch (requestId) {
            case 300:
                // A null banner list becomes an empty list, so setData still runs and the banner
                // gets an empty set.
                List adBeen = (List) result;
                if (adBeen == null) {
                    adBeen = new ArrayList<>();
                }
                IndexDataVO indexDataVO = new IndexDataVO();
                indexDataVO.adsettings = adBeen;
                setData(indexDataVO);
                break;
            case 900://查询就诊车叫号
                loadingSucceed();
                List numbers = (List) result;
                roomOrderAdapter.setNumbersData(numbers);
                dialogDismiss();
                break;
            case 901:
                ToastUtil.showToast(error);
                loadingFailed();
                break;
            // Only the first order returned is shown on the home card. Loading is closed by the
            // call-number result (900) rather than here.
            case 7021://查询我的就诊车次
                List list = (List) result;
                if (list == null || list.size() == 0) {
                    findViewById(R.id.look_fl).setVisibility(View.GONE);//暂无就诊车，隐藏布局，恢复原状态
                    loadingSucceed();
                } else {
                    findViewById(R.id.look_fl).setVisibility(View.VISIBLE);
                    List bookings = new ArrayList<>();
                    bookings.add(list.get(0));
                    roomOrderAdapter.setData(bookings);
                    orderCallNumberRequest();
                }
                break;
            case 7031:
                loadingFailed();
                break;
            // Result id 2368 only toasts the error and closes the dialog.
            case 2368:
                ToastUtil.showToast(error);
                dialogDismiss();
                break;
            // A zero fee returns early so the trailing dismiss is skipped, and the loading dialog
            // stays up until the zero-pay result (1327 or 1328) arrives.
            case 2367://预缴挂号费
                MRoomPayData payData = (MRoomPayData) result;
                if (NumberUtil.parseDouble(bookOrder.ghf) == 0) {
                    zeroManager(payData.ddid);
                    return;
                }
                dialogDismiss();
                payData.hosId = bookOrder.yyid;
                //缴费
                ActivityRouter.startActivity(MRoomPayRegistrationActivity.class, payData, bookOrder.wlmzType, bookOrder.ksid, bookOrder.ysid);
                break;
            case 227:
                dialogDismiss();
                ToastUtil.showToast(error);
                break;
            case 228:
                dialogDismiss();
                // Replaces the error text handed to the base class below, then reloads the orders
                // so the card shows the signed-in state.
                error = "签到成功";
                doRequest();//刷新操作
                break;
            case 6200:
                dialogDismiss();
                helperPhone = (String) result;
                if (TextUtils.isEmpty(helperPhone)) {
                    // The "nothing" marker stops later taps from fetching again, and
                    // callHelperDialog checks for it.
                    helperPhone = "nothing";
                    ToastUtil.showToast("抱歉，暂未开通");
                } else {
                    callHelperDialog();
                }
                break;
            case 6301:
                dialogDismiss();
                break;
            case 1327:
                ToastUtil.showToast(error);
                dialogDismiss();
                break;
            case 1328:
                ActivityRouter.startActivity(ZeroPaySucceedActivity.class, new String[]{bookOrder.ksid, bookOrder.ysid, bookOrder.ddid});
                dialogDismiss();
                break;
            case 2328://取消就诊车次
                // Status "3" marks the order cancelled locally, and the adapter updates the card
                // without a new list request.
                bookOrder.ddzt = "3";//更新订单状态为取消
                roomOrderAdapter.setOrderUpdate(bookOrder);
                error = "取消成功";
                dialogDismiss();
                break;
            case 54564:
                // A null result is ignored. Otherwise the video activity gets the patient id and
                // the room number.
                VideoInfo videoInfo = (VideoInfo) result;
                if (videoInfo == null) {
                    break;
                }
                ActivityRouter.startActivity(application.getActivityClass("RTCActivity"), new String[]{application.getUserPat().id, videoInfo.room.roomNo});
                break;
            default:
                break;
        }
        // Every result except the zero-fee 2367 path ends here. The loading dialog is closed, the
        // refresh spinner stops, and the result is passed to the base class with an empty tag.
        dialogDismiss();
        sr.setRefreshing(false);
        super.onBack(requestId, result, error, "");
    }

    private void orderCallNumberRequest() {
        // The adapter has no data, so loading is closed here with no request.
        if (roomOrderAdapter.getData().size() == 0) {
            loadingSucceed();
            return;
        }
        orderIds.clear();
        for (GhBespeakList orderInfo : roomOrderAdapter.getData()) {
            orderIds.add(orderInfo.ddid);
        }
        // A new manager is built for every request, and its result comes back as 900 or 901.
        orderCallNumberManager = new OrderCallNumberManager(this);
        orderCallNumberManager.setOrderIds(orderIds);
        orderCallNumberManager.request();
    }

    /**
     * Lets the page at this position run its onOption. onPopupBack also calls it to reload the
     * current page after a department change.
     */
    public void onPageSelected(int position) {
        MBaseViewPage page = adapter.pagers.get(position);
        page.onOption(position);
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int pos, float v, int i2) {

        }

        @Override
        public void onPageSelected(int pos) {
            MRoomHomeActivity.this.onPageSelected(pos);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    @Override
    public void onPopupBack(int popupId, int pos, Object obj) {
        // Position 0 clears the filter and shows the text the popup passed. Position 1 stores the
        // chosen department and shows its name. Any other position only dismisses the popup and
        // reloads the current page.
        switch (pos) {
            case 0://清空科室
                deptsTv.setText((String) obj);
                dept = null;
                break;
            case 1://选择科室
                dept = (DeptsMinorRes) obj;
                deptsTv.setText(dept.deptName);
                break;
        }
        popupDeptOption.dismiss();
        onPageSelected(viewPager.getCurrentItem());
    }

    private void callHelperDialog() {
        // The marker set when the server has no number shows a toast instead of the dialog.
        if ("nothing".equals(helperPhone)) {
            ToastUtil.showToast("抱歉，暂未开通");
            return;
        }
        // Type 1 makes the "拨打" button call helperPhone through onDialogBack.
        dialogTypes = 1;
        dialogHint.setTitle("");
        dialogHint.setMsg("拨打客服电话" + "\n\n" + helperPhone);
        dialogHint.setBtnsText("取消", "拨打");
        dialogHint.setMsgGravity(Gravity.CENTER);
        dialogHint.setOnDialogBackListener(this);
        dialogHint.setCancelable(false);
        dialogHint.show();
    }

    public DeptsMinorRes getDept() {
        return dept;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ActivityJumpEvent event) {
        // Events aimed at other screens are ignored. An event targeting this class reloads the
        // order list.
        if (!event.isTarget(getClass().getName())) {
            return;
        }
        doRequest();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(OrderStateEvent event) {
        if (!event.isTarget(getClass().getName())) {
            return;
        }
        // State 1 marks bookOrder with status "12" in place, so bookOrder must already be set by
        // an earlier action on this screen.
        if (event.state == 1) {
            bookOrder.ddzt = "12";
            roomOrderAdapter.setOrderUpdate(bookOrder);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(OrderRefreshEvent event) {
        if (!event.isTarget(getClass().getName())) {
            return;
        }
        // Only refresh types 2 and 3 reload the orders, and other types are ignored.
        switch (event.type) {
            case 2:
            case 3:
                doRequest();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        //刷新监听
        @Override
        public void onRefresh() {
            // A pull refresh reloads both the order card and the currently selected date page, but
            // not the other seven pages.
            doRequest();//更新我的就诊车次
            //日期页面刷新
            MBaseViewPage currentPage = adapter.pagers.get(viewPager.getCurrentItem());
            currentPage.doRequest();
        }
    }

    class AppBarChangeListener implements AppBarLayoutCustom.OnAppBarChangeListener {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int state, int offset, int maxScrollSize) {
            if (!init) {
                init = true;//更新顶部布局
                collapsingTool.setScrimAnimationDuration(200);
                collapsingTool.setContentScrimResource(R.color.colorPrimary);//设置默认颜色
            }
            // Starts as the collapsed fraction. With maxScrollSize 300 and offset -240 it is 0.8,
            // the value kept when pastSize equals the title height.
            float alpha = Math.abs(offset) / (float) maxScrollSize;//顶部透明度
            // Pull-to-refresh is enabled only while the bar reports it is fully expanded. It is
            // switched off again on every other offset change.
            sr.setEnabled(state == AppBarLayoutCustom.STATE_EXPANDED);//状态同步
            // pastSize is how much the bar can still collapse. Example: a title 60 high with
            // maxScrollSize 300 gives pastSize 200 at offset -100, so alpha is reset to 0.
            int pastSize = maxScrollSize - Math.abs(offset);//动态移动高度
            int maxHeight = titleTv.getHeight();//最大高度
            if (pastSize > maxHeight) {//重置非限制范围的透明度
                alpha = 0f;
            }
            // The title has no height until it is laid out. Returning here leaves its alpha
            // unchanged, and it also avoids dividing by a zero maxHeight below.
            if (maxHeight == 0) {
                return;
            }
            // Inside the last title-height of travel, alpha rises with the collapse. With the same
            // numbers, offset -270 gives pastSize 30 and alpha 1 - 30/60 = 0.5, and a full
            // collapse gives 1.
            if (pastSize < maxHeight) {
                alpha = 1f - pastSize / (float) maxHeight;//将透明度与滑动范围关联
            }
            titleTv.setAlpha(alpha);//刷新标题透明
        }
    }

    class OrderListener implements MRoomOrderAdapter.OnOrderListener {

        @Override
        public void onEnter(boolean isOnCalling, GhBespeakList order) {
            //进入就诊中页面
            if (isOnCalling) {
                ActivityRouter.startActivity(application.getActivityClass("MVideoActivity"), order.ddid);
                return;
            }
            LogUtil.log("ddid="+order.ddid+" id="+order.orderid);
            ActivityRouter.startActivity(MRoomWaitingActivity.class, new String[]{order.ksid, order.ysid, order.ddid, "0", order.hzid});
        }

        @Override
        public void onCancel(GhBespeakList bookOrder) {
            // 取消
            MRoomHomeActivity.this.bookOrder = bookOrder;
            orderCancel();
        }

        @Override
        public void onPay(GhBespeakList bookOrder) {
            // 缴费
            if (bookOrder.getOrderSateType() != 6) {
                dialogSingIn(bookOrder.getJzrq());
                return;
            }
            prePayNumber(bookOrder);
        }

        @Override
        public void onDetail(GhBespeakList bookOrder) {
            //预约车次页面
            ActivityRouter.startActivity(MRoomOrderDetailActivity.class, bookOrder);
        }

        @Override
        public void onSignIn(GhBespeakList bookOrder) {
            // 签到
            MRoomHomeActivity.this.bookOrder = bookOrder;
            if (bookOrder.getOrderSateType() != 6) {
                dialogSingIn(bookOrder.getJzrq());
                return;
            }
            signIn(bookOrder.ddid);
        }

        @Override
        public void onServiceTel(GhBespeakList bookOrder) {
            // 拨打客服电话
            serviceTel();
        }

        @Override
        public void onEvaluate(GhBespeakList bookOrder) {
            // 评价
            ActivityRouter.startActivity(application.getActivityClass("BriroLinEvaluateActivity"), new String[]{"-1", bookOrder.ddid, bookOrder.yyid});
        }
    }
}
