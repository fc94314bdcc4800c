/*
 * Shows the details of one registration order and the actions allowed for its state. The order
 * comes from the "bean" intent extra, or GetBespeakManager fetches it and the reply arrives in
 * onBack under flag 2228. setOrder maps the numeric state to a status line and a set of buttons.
 * onBack sends network replies by flag to the cancel, take-number, zero-fee pay and helper-phone
 * flows. EventBus OrderRefreshEvents replace or restate the order. RefreshTimeHandler ticks the
 * payment countdown held in time, which setTime renders until it reaches zero. dialogTypes is set
 * before each HintDialog is shown and tells onDialogBack which dialog was confirmed.
 */
package mhos.ui.activity.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.client.utile.QRCodeUtil;

import java.util.ArrayList;
import java.util.List;

import mhos.R;
import mhos.net.manager.order.CancelBespeakManager;
import mhos.net.manager.order.GetBespeakManager;
import mhos.net.manager.order.TakeOrderManager;
import mhos.net.res.order.PrePayMentXx;
import mhos.net.res.registered.GhBespeakList;
import mhos.ui.activity.pay.HosPayRegistrationActivity;
import mhos.ui.activity.queue.HosQueuesActivity;
import mhos.ui.activity.registered.HosRegisterDocActivity;
import mhos.ui.activity.registered.HospitalDocsDayActivity;
import mhos.ui.bean.PayRegistrationData;

import com.library.baseui.utils.text.ColorTextUtil;
import com.library.baseui.utils.number.NumberUtil;
import mhos.ui.event.OrderRefreshEvent;
import modulebase.util.other.ActivityRouter;
import modulebase.util.other.ToastUtil;
import modulebase.net.manager.system.SystemManager;
import modulebase.net.res.pat.IllPatRes;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.activity.MBaseCodeActivity;
import modulebase.ui.win.dialog.HintDialog;

import mpatcard.net.manager.pay.ZeroPayManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * desc   :我的预约=详情相关
 */
public class RegisteredOrderDetailsActivity extends MBaseNormalBar {
    TextView orderStateTv;          //预约挂号：待支付
    TextView orderPayTimeTv;        //请在 ** ** 内完成支付
    TextView orderDeptTv;           //科室
    TextView orderDocTv;            //医生
    TextView orderSeeTimeTv;        //就诊时间
    TextView orderPriceTv;          //价格
    TextView orderPasswordTv;       //取号密码
    TextView orderHosTv;            //医院
    TextView orderPatTv;            //患者名字 年龄 性别
    TextView orderPatNumberTv;      //身份证号
    TextView orderPatPhoneTv;       //手机号
    TextView orderPayTv;            //在线支付
    ImageView orderVodeIv;          //二维码
    TextView orderVodeTv;           //病案号
    TextView orderTypeCancelTv;     //取消
    TextView orderTypePayTv;        //在线支付
    RelativeLayout orderTypeRl;     //取消，在线支付
    TextView orderHintTv;
    TextView orderTimeTv;           //就诊时间：上午
    TextView orderTypeTakeTv;       //预约取号按钮
    TextView orderTypeGetTv;        //逾期未取按钮
    TextView orderTypeServiceTv;    //联系客服按钮
    private TextView orderPayAgainTv;       //原机构再次预约
    private TextView orderTypeLineTv;       //排队按钮
    LinearLayout orderPayLl;
    LinearLayout orderPasswordLl;

    /**
     * Replaced from the intent extra, from the first element of a 2228 reply, or by a type 4
     * event; setOrder re-reads it each time.
     */
    private GhBespeakList order;//当前操作的挂号订单
    /**
     * Set from order.patid in setOrder; drawn as the barcode and passed to MBaseCodeActivity when
     * the image is tapped.
     */
    private String code;        //病案号
    /**
     * Seconds left to pay; filled from order.getTime() for state 15 and decremented once per
     * second by RefreshTimeHandler.
     */
    private int time;            //支付倒计时
    private CancelBespeakManager cancelManager;
    private TakeOrderManager orderTakeManager;
    private GetBespeakManager manager;
    private HintDialog dialogHint;
    private SystemManager systemCommentListinfoManager;      //获取客服电话
    private ZeroPayManager zeroPayManager;                    //零元购调用接口
    /**
     * Built at field initialisation, on the thread that creates the activity, so its ticks run on
     * that thread's looper and can touch views.
     */
    private RefreshTimeHandler refreshTimeHandler = new RefreshTimeHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registered_order_details, true);
        setBarBack();
        setBarColor();
        setBarTvText(1, "我的挂号");

        orderTypeRl = (RelativeLayout) findViewById(R.id.order_type_rl);
        orderPayTimeTv = (TextView) findViewById(R.id.order_pay_time_tv);
        orderTypeCancelTv = (TextView) findViewById(R.id.order_type_cancel_tv);
        orderTypePayTv = (TextView) findViewById(R.id.order_type_pay_tv);
        orderVodeIv = (ImageView) findViewById(R.id.order_vode_iv);
        orderVodeTv = (TextView) findViewById(R.id.order_vode_tv);
        orderTimeTv = (TextView) findViewById(R.id.order_time_tv);
        orderStateTv = (TextView) findViewById(R.id.order_state_tv);
        orderDeptTv = (TextView) findViewById(R.id.order_dept_tv);
        orderDocTv = (TextView) findViewById(R.id.order_doc_tv);
        orderSeeTimeTv = (TextView) findViewById(R.id.order_see_time_tv);
        orderPriceTv = (TextView) findViewById(R.id.order_price_tv);
        orderHosTv = (TextView) findViewById(R.id.order_hos_tv);
        orderPayTv = (TextView) findViewById(R.id.order_pay_tv);
        orderPasswordTv = (TextView) findViewById(R.id.order_password_tv);
        orderPatTv = (TextView) findViewById(R.id.order_pat_tv);
        orderPatNumberTv = (TextView) findViewById(R.id.order_pat_number_tv);
        orderPatPhoneTv = (TextView) findViewById(R.id.order_pat_phone_tv);
        orderHintTv = (TextView) findViewById(R.id.order_hint_tv);
        orderTypeTakeTv = (TextView) findViewById(R.id.order_type_take_tv);
        orderTypeGetTv = (TextView) findViewById(R.id.order_type_get_tv);
        orderTypeServiceTv = (TextView) findViewById(R.id.order_type_service_tv);
        orderPayAgainTv = (TextView) findViewById(R.id.order_type_again_tv);
        orderPayAgainTv = (TextView) findViewById(R.id.order_type_again_tv);
        orderTypeLineTv = (TextView) findViewById(R.id.order_type_line_tv);

        orderPayLl = (LinearLayout) findViewById(R.id.order_pay_ll);
        orderPasswordLl = (LinearLayout) findViewById(R.id.order_password_ll);

        findViewById(R.id.order_type_cancel_tv).setOnClickListener(this);
        findViewById(R.id.order_type_pay_tv).setOnClickListener(this);
        findViewById(R.id.order_type_again_tv).setOnClickListener(this);
        findViewById(R.id.order_vode_iv).setOnClickListener(this);
        findViewById(R.id.order_type_take_tv).setOnClickListener(this);
        findViewById(R.id.order_type_service_tv).setOnClickListener(this);
        findViewById(R.id.order_type_line_tv).setOnClickListener(this);

        dialogHint = new HintDialog(this);

        // Sends the launch intent through the same path as later intents, so both the extra and
        // the fetch cases are handled in one place.
        onNewIntent(getIntent());
        // Paired with the unregister in onDestroy; the activity receives OrderRefreshEvents only
        // between these two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        refreshIntent(intent);
        order = (GhBespeakList) getObjectExtra("bean");
        if (order != null) {
            setOrder();
            loadingSucceed();
        } else {
            // With no order object, extras arg0..arg2 carry hospital id, jzlsh and code for the
            // lookup; this local code is used only for the request, and the field is set later in
            // setOrder.
            String hospitalId = getStringExtra("arg0");
            String jzlsh = getStringExtra("arg1");
            String code = getStringExtra("arg2");
            UserPat pat = application.getUserPat();
            manager = new GetBespeakManager(this);
            manager.setReqData(hospitalId, pat.id, jzlsh, code);
            // Puts the page in its loading state, then requests the order; the reply lands in
            // onBack as flag 2228.
            loadingRest();
            doRequest();
        }
    }

    @Override
    protected void option() {
        super.option();
        // An empty helperPhone means it was never fetched, so it is requested and the reply
        // arrives as flag 6200. The "nothing" marker is non-empty, so once set it skips the
        // request and callHelperDialog shows the not-opened toast.
        if (TextUtils.isEmpty(helperPhone)) {
            dialogShow();
            if (systemCommentListinfoManager == null) {
                systemCommentListinfoManager = new SystemManager(this);
            }
            systemCommentListinfoManager.setPhoneReq();
            systemCommentListinfoManager.request();
        } else {
            callHelperDialog();// 拨打客服服务电话
        }
    }


    @Override
    protected void doRequest() {
        manager.request();
    }


    /**
     * Renders the whole order. The first switch turns order.getState() into a status word and a
     * button set type. The second switch applies that type to the button row. Header text, fields,
     * password rows and hint follow. It runs again after every state change, so each path resets
     * the visibility it depends on.
     */
    @SuppressLint({"WrongConstant", "SetTextI18n"})
    private void setOrder() {
        code = order.patid;
        // Encodes the patient id as a 600×210 barcode bitmap.
        Bitmap code2Bitmap = QRCodeUtil.creatBarcode(this, code, 600, 210, false);
        orderVodeIv.setImageBitmap(code2Bitmap);
        orderVodeTv.setText("病案号：" + code);
        orderTimeTv.setText(order.getAMPM());


        String state = "";
        int type = 3;           //类型  0：操作都不显示   1：取消   2：支付取号   3：再次预约
                                //4：在线支付和倒计时   5：排队
        orderTypeServiceTv.setVisibility(View.GONE);
        // These views are hidden first because only some states show them again; a re-render after
        // a state change would otherwise keep stale buttons.
        orderTypeCancelTv.setVisibility(View.GONE);
        orderPayTimeTv.setVisibility(View.GONE);

        orderPayAgainTv.setVisibility(View.GONE);
        int orderState = order.getState();
        // Example: state 1 gives "待支付" with the cancel button and type 2. Type 2 shows the take
        // button on the cancel background. State 7 gives "已挂号", shows the again button and sets
        // type 5, which shows the queue button. Any state not listed falls to type 0 and hides the
        // whole row.
        switch (orderState) {
            case 1://预约未支付
                state = "待支付";
                orderTypeCancelTv.setVisibility(View.VISIBLE);
                type = 2;
                break;
            case 2:
                state = "待支付";
                type = 2;
                break;
            case 7:
                state = "已挂号";
                orderPayAgainTv.setVisibility(View.VISIBLE);
                type = 5;
                break;
            case 9:
                state = "已挂号";
                type = 5;
                break;
            case 3://已取消
            case 11://已取消
                state = "已取消";
                type = 3;
                break;
            case 4://停诊取消
            case 12://停诊取消
                state = "停诊取消";
                type = 0;
                break;
            case 5://已就诊
            case 13://已就诊
                state = "已就诊";
                type = 3;
                break;
            case 6://已逾期
            case 14://已逾期
                state = "已逾期";
                type = 3;
                break;
            case 8://挂号失败
            case 10:
                state = "挂号失败";
                type = 3;
                // Failed registrations also put "联系客服" text on the bar.
                setBarTvText(2, -16215041, "联系客服");
                break;
            case 15:
                // For state 15 a zero time is shown as cancelled. Otherwise the countdown starts
                // and the first value is drawn here. Example: time 605 gives min 10 and sec 5, so
                // "10:05" is shown; sec below 10 is zero-padded.
                time = order.getTime();
                if (time == 0) {
                    state = "已取消";
                    order.setState(15);
                } else {
                    state = "待支付";
                    refreshTimeHandler.startCountdown();

                    int min = time / 60;
                    int sec = time % 60;
                    if (min < 0) min = 0;
                    if (sec < 0) sec = 0;
                    String timeS = min + ":" + sec;
                    if (sec < 10) timeS = min + ":0" + sec;

                    Spanned spanned = ColorTextUtil.getColorText(new String[]{"#333333", "#FCCC35", "#333333"},
                            new String[]{"请在", timeS, "内完成支付"});
                    orderPayTimeTv.setText(spanned);
                    orderPayTimeTv.setVisibility(View.VISIBLE);
                    setBarTvText(2, -16215041, "联系客服");
                    type = 4;
                }
                break;
            default:
                type = 0;
                break;
        }

        // States below 9 are booked-ahead orders and 9 or above are same-day ones. Example: 7
        // gives "预约挂号：已挂号" and 12 gives "当日挂号：停诊取消".
        String head = orderState < 9 ? "预约挂号：" : "当日挂号：";
        String order_state = head + state;

        switch (type) {
            case 0:
                // Type 0 hides only the container; the buttons inside keep whatever visibility
                // they had.
                orderTypeRl.setVisibility(View.GONE);
                break;
            case 1:
                orderTypeCancelTv.setVisibility(View.VISIBLE);
                orderTypePayTv.setVisibility(View.GONE);
                orderPayAgainTv.setVisibility(View.GONE);
                orderTypeTakeTv.setVisibility(View.GONE);
                orderTypeRl.setVisibility(View.VISIBLE);
                orderTypeGetTv.setVisibility(View.GONE);
                orderTypeLineTv.setVisibility(View.GONE);
                break;
            case 2:
                orderTypeTakeTv.setVisibility(View.VISIBLE);
                // The take button shows the fee text from the order. State 1, which is not yet
                // payable, gets the cancel background to look inactive.
                orderTypeTakeTv.setText(order.payFeeText());
                if (orderState == 1) {
                    orderTypeTakeTv.setBackgroundResource(R.drawable.order_cancel_btn_bg);
                } else {
                    orderTypeTakeTv.setBackgroundResource(R.drawable.order_btn_bg);
                }

                orderPayAgainTv.setVisibility(View.GONE);
                orderTypeRl.setVisibility(View.VISIBLE);
                orderTypePayTv.setVisibility(View.GONE);
                orderTypeGetTv.setVisibility(View.GONE);
                orderTypeLineTv.setVisibility(View.GONE);
                break;
            case 3:
                orderTypeCancelTv.setVisibility(View.GONE);
                orderTypePayTv.setVisibility(View.GONE);
                orderPayAgainTv.setVisibility(View.VISIBLE);
                orderTypeRl.setVisibility(View.VISIBLE);
                orderTypeTakeTv.setVisibility(View.GONE);
                orderTypeGetTv.setVisibility(View.GONE);
                orderTypeLineTv.setVisibility(View.GONE);
                break;
            case 4:
                orderTypeCancelTv.setVisibility(View.GONE);
                orderTypePayTv.setVisibility(View.VISIBLE);
                orderPayAgainTv.setVisibility(View.GONE);
                orderTypeRl.setVisibility(View.VISIBLE);
                orderPayTimeTv.setVisibility(View.VISIBLE);
                orderTypeTakeTv.setVisibility(View.GONE);
                orderTypeGetTv.setVisibility(View.GONE);
                orderTypeLineTv.setVisibility(View.GONE);
                break;
            // Type 5 does not touch orderPayAgainTv, so it keeps the value from the first switch:
            // visible for state 7 and hidden for state 9 via the reset above.
            case 5:
                orderTypeCancelTv.setVisibility(View.GONE);
                orderTypePayTv.setVisibility(View.GONE);
                orderTypeLineTv.setVisibility(View.VISIBLE);
                orderTypeRl.setVisibility(View.VISIBLE);
                orderTypeTakeTv.setVisibility(View.GONE);
                orderTypeGetTv.setVisibility(View.GONE);
                break;

        }

        orderStateTv.setText(order_state);
        orderDeptTv.setText(order.deptname);//科室
        orderDocTv.setText(order.getDocName());            //医生
        orderSeeTimeTv.setText(order.numtime);      //就诊时间
        orderPriceTv.setText(ColorTextUtil.formatPrice(order.treatfee));        //价格
        orderHosTv.setText(order.getHospitalname());

        // The take-number password and the pay row are shown together, only when qhmm is
        // non-empty.
        if (!TextUtils.isEmpty(order.qhmm)) {
            orderPasswordTv.setText(order.qhmm); //取号密码
            orderPayLl.setVisibility(View.VISIBLE);
            orderPasswordLl.setVisibility(View.VISIBLE);
        } else {
            orderPayLl.setVisibility(View.GONE);
            orderPasswordLl.setVisibility(View.GONE);
        }

        orderPatTv.setText(order.patname + "    " + order.age + "岁    " + order.sex);          //患者名字
        orderPatNumberTv.setText(order.idcard);      //身份证号
        orderPatPhoneTv.setText(order.mobileno);

        // A non-empty order.id selects the same-day hint text instead of the booked-order hint.
        int hintRes = R.string.order_details_common;//预约挂号提示
        if (!TextUtils.isEmpty(order.id))
            hintRes = R.string.order_details_day;//当日挂号提示
        orderHintTv.setText(hintRes);
        orderPayTv.setText("在线支付");
    }

    @Override
    public void onBack(int flag, Object obj, String error, String type) {
        switch (flag) {
            case 2328://删除成功
                // The order is marked cancelled locally and re-rendered. Type 2 is then posted to
                // RegisteredOrderActivity with the orderid so the list can update that entry.
                order.orderState = "3";
                order.setState(3);
                setOrder();
                OrderRefreshEvent refreshEvent = new OrderRefreshEvent();
                refreshEvent.cls = RegisteredOrderActivity.class;
                refreshEvent.orderId = order.orderid;
                refreshEvent.type = 2;
                EventBus.getDefault().post(refreshEvent);
                break;

            case 1328://提交取消预约
                // A submitted cancel only notifies the list screen, with type 1 and both orderid
                // and id; this page is not re-rendered here.
                OrderRefreshEvent cancelRefreshEvent = new OrderRefreshEvent();
                cancelRefreshEvent.cls = RegisteredOrderActivity.class;
                cancelRefreshEvent.orderId = order.orderid;
                cancelRefreshEvent.id = order.id;
                cancelRefreshEvent.type = 1;
                EventBus.getDefault().post(cancelRefreshEvent);
                break;
            case 1327:
                ToastUtil.showToast(error);
                break;
            case 189://取号
                type.split("-");
                PrePayMentXx prePayment = (PrePayMentXx) obj;
                PayRegistrationData prePayRegist = new PayRegistrationData();

                // A registration fee that parses to 0 needs no payment screen. ZeroPayManager
                // settles the order with "3" and the prepayment ddid, and the method returns at
                // once.
                double price = NumberUtil.parseDouble(prePayment.regfee);
                //0元,免费订单
                if (price == 0) {
                    zeroPayManager = new ZeroPayManager(this);
                    zeroPayManager.setParams("3", prePayment.ddid);
                    zeroPayManager.request();
                    return;
                }

                // Only booked orders, those with an orderid, are sent to the payment screen, with
                // isOrderDay false and the fee from the prepayment reply.
                if (!TextUtils.isEmpty(order.orderid)) {
                    prePayRegist.hosId = order.orgid;
                    prePayRegist.ddid = prePayment.ddid;
                    prePayRegist.orderId = order.orderid;
                    prePayRegist.price = prePayment.treatfee;
                    prePayRegist.isOrderDay = false;
                    ActivityRouter.startActivity(HosPayRegistrationActivity.class, prePayRegist);
                }
                break;

            case 190:
                ToastUtil.showToast(error);
                break;
            case 2228://查询单个预约挂单
                List<GhBespeakList> list = (List<GhBespeakList>) obj;

                // A null list is treated as empty. An empty list ends loading with
                // loadingSucceed(true, false) and keeps the old order.
                if (list == null) {
                    list = new ArrayList<>();
                }
                if (list.size() == 0) {
                    loadingSucceed(true, false);
                    break;
                }
                order = list.get(0);
                this.setOrder();
                loadingSucceed();

                break;

            case 6200://客服电话
                dialogDismiss();
                helperPhone = (String) obj;
                // An empty reply is stored as "nothing", so later taps on the bar button show the
                // toast without asking the server again.
                if (TextUtils.isEmpty(helperPhone)) {
                    helperPhone = "nothing";
                    ToastUtil.showToast("抱歉，暂未开通");
                } else {
                    callHelperDialog();// 拨打客服服务电话
                }
                break;

            case 6301:
                dialogDismiss();
                break;
            default:
                // Any flag not listed, failure codes included, puts the page into its failed
                // state.
                loadingFailed();
                break;
        }
        // Dismisses the progress dialog for every branch that breaks; super.onBack gets an empty
        // type string instead of the one received.
        dialogDismiss();
        super.onBack(flag, obj, error, "");
    }

    @Override
    public void onDialogBack(int tag, int btnTag, String... strings) {
        // btnTag 2 is the right-hand (or single) button. The cancel request sends orgid, patid,
        // orderid, qhmm and numdate, and cancel() is keyed by orderid.
        if (btnTag == 2) {
            // dialogTypes 1 dials the helper number and then returns. Type 2, the take-date hint,
            // also returns, so only type 0 reaches the cancel request, whose reply is flag 1328 or
            // 1327.
            if (dialogTypes == 1) {
                ActivityRouter.callPhone(helperPhone);
            }
            if (dialogTypes != 0) {
                return;
            }
            if (cancelManager == null) {
                cancelManager = new CancelBespeakManager(this);
            }
            cancelManager.setCancelData(order.orgid, order.patid, order.orderid, order.qhmm, order.numdate);
            cancelManager.cancel(order.orderid);
            // The progress dialog opens after the request is sent and closes in onBack.
            dialogShow();
        }
    }

    @Override
    protected void onClick(int id) {
        super.onClick(id);

        if (id == R.id.order_type_cancel_tv) {// 取消
            dialogHint.setOnDialogBackListener(this);
            // Set before show() so the confirm button in onDialogBack runs the cancel path.
            dialogTypes = 0;
            dialogHint.setContent("提示", "是否取消挂号？", "取消", "确认");
            dialogHint.setMsgGravity(Gravity.CENTER);
            dialogHint.setSingleBtn(false);
            dialogHint.setMsgColor(0xff666666);
            dialogHint.setBtnsColor(0xff999999, 0xffff4859);
            dialogHint.show();
        } else if (id == R.id.order_type_pay_tv) {// 立即支付
            payImmediately();
        } else if (id == R.id.order_type_again_tv) {// 重新预约
            String hospitalId = order.orgid;
            String ksdm = order.deptid;
            String docId = order.docid;
            // A non-empty orderid marks a booked order, which goes back to the doctor page with
            // hospital, doctor and department ids. Same-day orders go to the day list with
            // department id, name and hospital id.
            if (!TextUtils.isEmpty(order.orderid)) {
                ActivityRouter.startActivity(HosRegisterDocActivity.class,
                        new String[]{hospitalId, docId, ksdm});
            } else { // 当日挂号订单,返回挂号列表页

                ActivityRouter.startActivity(HospitalDocsDayActivity.class, new String[]{ksdm, order.deptname, hospitalId});
            }
        } else if (id == R.id.order_vode_iv) {
            ActivityRouter.startActivity(MBaseCodeActivity.class, new String[]{code});
        } else if (id == R.id.order_type_take_tv) {    //预约取号
            // State 1 is not yet payable, so a single-button hint shows the date when taking
            // becomes possible. Any other state requests the take at once.
            if (order.getState() == 1) {
                dialogHint.setOnDialogBackListener(this);
                dialogHint.setMsgGravity(Gravity.CENTER);
                dialogHint.setSingleBtn(true);
                dialogHint.setMsg("您可以在" + order.getDate() + "当天支付取号");
                dialogHint.setTitle("未到支付取号时间");
                dialogTypes = 2;
                dialogHint.setSingleBtnText("我知道了");
                dialogHint.show();
            } else {
                onOrderTake();
            }


        } else if (id == R.id.order_type_line_tv) {    //预约 排队就诊
            // The queue screen is given the patient's id card and hzid, plus hospital id and name.
            IllPatRes illpas = new IllPatRes();
            illpas.commpatIdcard = order.idcard;
            illpas.patId = order.hzid;
            ActivityRouter.startActivity(HosQueuesActivity.class, illpas, order.orgid, order.hospitalname);
        }
    }

    private void onOrderTake() {
        // Created once and reused; the reply is flag 189 on success or 190 with an error.
        if (orderTakeManager == null) {
            orderTakeManager = new TakeOrderManager(this);
        }
        orderTakeManager.setBespeak(order);
        orderTakeManager.request();
        dialogShow();
    }

    /**
     * Null until fetched. "nothing" means the server had no number. Any other value is dialled
     * after confirmation.
     */
    private String helperPhone;
    /**
     * Which dialog is open: 0 cancel the order, 1 call the helper phone, 2 the take-date hint.
     */
    private int dialogTypes;

    /**
     * 立即支付
     */
    private void payImmediately() {
        // Pays with order.id as ddid and passes the seconds still left in time.
        PayRegistrationData payRegistration = new PayRegistrationData();
        payRegistration.hosId = order.orgid;
        payRegistration.ddid = order.id;
        payRegistration.price = order.treatfee;
        payRegistration.time = time;
        ActivityRouter.startActivity(HosPayRegistrationActivity.class, payRegistration);
    }

    /**
     * Called on each countdown tick. When both parts reach zero the order is set to state 11 and
     * re-rendered, which shows "已取消" with the again button. Example: time 60 gives "1:00", time 0
     * cancels.
     */
    private void setTime() {
        orderPayTimeTv.setVisibility(View.VISIBLE);
        int min = time / 60;
        int sec = time % 60;
        if (min < 0) min = 0;
        if (sec < 0) sec = 0;
        if (sec == 0 && min == 0) {        //时间到了显示
            order.setState(11);// 已取消
            setOrder();
        } else {
            String timeS = min + ":" + sec;
            if (sec < 10) timeS = min + ":0" + sec;

            Spanned spanned = ColorTextUtil.getColorText(new String[]{"#333333", "#FCCC35", "#333333"},
                    new String[]{"请在", timeS, "内完成支付"});
            orderPayTimeTv.setText(spanned);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(OrderRefreshEvent event) {
        // Events aimed at other screens are ignored.
        if (!event.isTarget(this.getClass())) return;
        switch (event.type) {
            case 4:
                // Type 4 replaces the order and stops the countdown before re-rendering.
                order = event.bespeak;
                refreshTimeHandler.hideCountdown();
                setOrder();
                break;
            case 1:
                // Type 1 sets state 12, which renders as "停诊取消" with the button row hidden. For
                // same-day events orderid is cleared and id set from ddid, so the hint and the
                // again route switch to the same-day forms.
                if (!event.isOrderDay) {
                    order.orderState = "1";
                    order.setState(12);//停诊
                } else {
                    order.orderid = "";
                    order.id = event.ddid;
                    order.orderState = "1";
                    order.setState(12);//停诊
                }
                setOrder();
                refreshTimeHandler.hideCountdown();
                break;
        }
    }


    /**
     * 联系客服
     */
    private void callHelperDialog() {
        // Both a missing number and the "nothing" marker end in the toast, with no dialog.
        if (TextUtils.isEmpty(helperPhone) || helperPhone.equals("nothing")) {
            ToastUtil.showToast("抱歉，暂未开通");
            return;
        }
        if (dialogHint == null) dialogHint = new HintDialog(this);
        dialogHint.setMsg("拨打客服电话\n\n" + helperPhone);
        dialogHint.setBtnsText("取消", "拨打");
        // Set before show() so confirming in onDialogBack dials helperPhone.
        dialogTypes = 1;
        dialogHint.setMsgGravity(Gravity.CENTER);
        dialogHint.setOnDialogBackListener(this);
        dialogHint.show();
    }


    /**
     * Drives the countdown with message what 1, one tick per second, and changes time and views on
     * the looper it was built on.
     */
    class RefreshTimeHandler extends Handler {

        public void startCountdown() {
            // Removing pending ticks first keeps a second start from running two countdowns at
            // once.
            removeMessages(1);
            sendEmptyMessageDelayed(1, 1000);
        }

        public void hideCountdown() {
            removeMessages(1);
            // Stops future ticks and hides the countdown text; time keeps its last value.
            orderPayTimeTv.setVisibility(View.GONE);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each tick takes one second off and redraws. Rescheduling stops once time is 0 or
            // less, because setTime has already switched the order to cancelled.
            time = time - 1;
            setTime();
            if (time <= 0) return;

            sendEmptyMessageDelayed(1, 1000);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears queued ticks so no handler message touches the views after destroy.
        if (refreshTimeHandler != null)
            refreshTimeHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }


}
