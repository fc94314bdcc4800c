/*
 * Confirmation screen for a registration: shows hospital, department, doctor, slot time, number
 * time, payment mode and fee from the RegisteredOrderData passed as "bean", plus the chosen
 * patient's details, and submits the booking on confirm. Submitting needs a patient who passed
 * real-name auth and has a record number; otherwise a reused hint dialog leads to the auth or
 * card-binding flow. The BookOrderTask result comes back to onBack as type 100, which opens the
 * payment page, settles a zero fee through ZeroPayManager, or opens the success page for offline
 * orders. EventBus subscribers, registered in onCreate and unregistered in onDestroy, handle
 * patient changes, added cards, order refreshes and auth results.
 */
package mhos.ui.activity.registered;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import mhos.R;
import mhos.net.registered.BookOrderTask;
import mhos.net.res.registered.BookOrderVo;
import mhos.net.res.registered.WsResNum;
import mhos.net.res.registered.WsScheme;
import mhos.ui.activity.order.RegisteredOrderActivity;
import mhos.ui.activity.pay.HosPayRegistrationActivity;
import mhos.ui.bean.PayRegistrationData;
import mhos.ui.bean.PayRegistrationSucceedData;
import mhos.ui.bean.RegisteredOrderData;
import mhos.ui.event.OrderRefreshEvent;

import com.library.baseui.utils.number.NumberUtil;

import modulebase.util.image.ImageLoader;
import modulebase.util.other.ActivityRouter;
import modulebase.util.other.GenderUtil;
import modulebase.util.other.ToastUtil;
import modulebase.net.res.pat.HospitalCard;
import modulebase.net.res.pat.IllPatRes;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.event.AuthStatusEvent;
import modulebase.ui.event.PatCardEvent;
import modulebase.ui.win.dialog.HintDialog;

import mpatcard.net.manager.pay.ZeroPayManager;
import mpatcard.net.res.hos.YyghHzxx;
import mpatcard.ui.event.CardChangeEvent;
import mpatcard.ui.activity.cards.CardBaseDataActivity;
import mpatcard.ui.activity.cards.his.CardHisHosDetailsActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HosRegisterConfirmActivity extends CardBaseDataActivity {
    private BookOrderTask orderManager;
    TextView registrationHospitalNameTv; //医院名称
    TextView registrationDaptNameTv; //科室名称
    TextView registrationDocNameTv; //医生名称
    TextView registrationTimeTv; //预约时间
    TextView registrationPlanTimeTv; //预约号
    TextView registrationPayTv; //支付方式
    TextView registrationMoneyTv; //挂号费用
    TextView patReplaceTv; //更换就诊人
    TextView patNameTv; //姓名
    TextView patPhoneTv; //手机号
    TextView selectPatCardTv; //就诊卡
    TextView patIdentityIdTv; //身份证
    TextView patCardIdTv; //卡类型
    private RegisteredOrderData orderData;
    private String compatId;
    private HintDialog dialogHint;
    /**
     * Remembers which hint is showing (2 for no record number, 3 for not authenticated), because
     * one dialog serves both and onDialogBack needs to know where its button leads.
     */
    private int dialogHintType;
    private ZeroPayManager zeroPayManager;

    /**
     * Last booking result, kept so case 1328 can still read its ddid after the zero-fee step.
     */
    private BookOrderVo bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_activity_confirm_register, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "就诊信息确认");
        ImageView docIv = findViewById(R.id.hos_doc_iv);
        registrationHospitalNameTv = findViewById(R.id.registration_hospital_name_tv);
        registrationDaptNameTv = findViewById(R.id.registration_dapt_name_tv);
        registrationDocNameTv = findViewById(R.id.registration_doc_name_tv);
        registrationTimeTv = findViewById(R.id.registration_time_tv);
        registrationPlanTimeTv = findViewById(R.id.registration_plan_time_tv);
        registrationPayTv = findViewById(R.id.registration_pay_tv);
        registrationMoneyTv = findViewById(R.id.registration_money_tv);
        patReplaceTv = findViewById(R.id.pat_replace_tv);
        patNameTv = findViewById(R.id.pat_name_tv);
        patPhoneTv = findViewById(R.id.pat_phone_tv);
        selectPatCardTv = findViewById(R.id.select_pat_card_tv);
        patIdentityIdTv = findViewById(R.id.pat_identity_id_tv);
        patCardIdTv = findViewById(R.id.pat_card_id_tv);

        findViewById(R.id.select_pat_card_tv).setOnClickListener(this);
        findViewById(R.id.pat_replace_tv).setOnClickListener(this);
        findViewById(R.id.registration_confirm_tv).setOnClickListener(this);

        // Must be a RegisteredOrderData with bookScheme and bookNum set, since setRegistrationData
        // reads both; HosRegisterDeptActivity fills both before opening this page.
        orderData = (RegisteredOrderData) getObjectExtra("bean");
        if (orderData.isDoc()) {
            ImageLoader.loadImage(this, orderData.docUrl, GenderUtil.getDefaultAvatar(), docIv);
        } else {
            docIv.setImageResource(R.drawable.hos_dept);
        }
        setRegistrationData();

        orderManager = new BookOrderTask(this);

        // The logged-in user's own patient record is the default patient until another is chosen.
        patCard = application.getUserPat().patRecord;
        setCardType(1);
        doRequest();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so it also runs on returning from the binding or authentication
        // screens this page opens.
        onCheckIdentityCard();
    }

    @Override
    protected void doRequest() {
        // Loads the patient cards for this order's hospital; onCreate calls this once at start.
        optionPatCards(orderData.hosId, false);
    }

    private void onDialogHint(int type) {
        dialogHintType = type;
        if (dialogHint == null) {
            dialogHint = new HintDialog(this);
            dialogHint.setOnDialogBackListener(this);
            dialogHint.setMsgGravity(Gravity.CENTER);
        }
        // Only types 2 and 3 are passed in by registerAction, so these two cases cover every call.
        switch (type) {
            case 2:
                dialogHint.setContent("提示", "该就诊人没有绑定病案号，无法执行该操作", "取消", "去绑卡");
                dialogHint.setSingleBtn(false);
                break;
            case 3:
                dialogHint.setContent("提示", "该就诊人没有实名认证，无法执行该操作", "取消", "去认证");
                dialogHint.setSingleBtn(false);
                break;
        }
        dialogHint.show();
    }

    @Override
    public void onDialogBack(int type, int select, String... values) {
        // Only select value 2 acts: type 2 opens card details for this patient and hospital; type
        // 3 shows the loading dialog and starts auth type 2, whose result arrives as the
        // AuthStatusEvent handled below.
        if (dialogHintType == 2 && select == 2) {
            ActivityRouter.startActivity(CardHisHosDetailsActivity.class, patCard, orderData.hosId);
        } else if (dialogHintType == 3 && select == 2) {
            dialogShow();
            application.startAuth(2, patCard.id);
        }
    }

    @Override
    protected void onCards(List<YyghHzxx> hzxx) {
        // A non-empty list of hospital records opens the card details page; a null or empty list
        // starts binding with an empty string instead.
        if (hzxx != null && hzxx.size() != 0) {
            ActivityRouter.startActivity(CardHisHosDetailsActivity.class, patCard, orderData.hosId);
        } else {
            onCardBoundReq(patCard, "");
        }
    }

    private void setRegistrationData() {
        WsScheme wsScheme = orderData.bookScheme;
        WsResNum wsResNum = orderData.bookNum;
        registrationHospitalNameTv.setText(orderData.hosName);
        registrationDaptNameTv.setText(orderData.deptName);
        registrationDocNameTv.setText(orderData.getDocName());
        registrationTimeTv.setText(wsScheme.getTime());
        registrationPlanTimeTv.setText(wsResNum.getTime());
        // Type 1 is shown as online payment and any other value as offline, in line with onBack
        // treating 1 as online and 2 as offline.
        String payType = orderData.type == 1 ? "在线支付" : "线下支付";
        registrationPayTv.setText(payType);
        registrationMoneyTv.setText(wsScheme.getBookFee() + "元");
    }

    private void setCard() {
        patNameTv.setText(patCard.commpatName);
        patIdentityIdTv.setText(patCard.commpatIdcard);
        patPhoneTv.setText(patCard.commpatMobile);
        // With no record number the card picker is hidden and the card text is plain
        // concatenation; with one, the picker shows only if isRecords() holds and the card type is
        // wrapped, e.g. number + "(" + type + ")".
        if (TextUtils.isEmpty(patCard.recordNumber)) {
            selectPatCardTv.setVisibility(View.GONE);
            patCardIdTv.setText(patCard.getPatRecordNumber() + patCard.getMedCardType());
        } else {
            selectPatCardTv.setVisibility(isRecords() ? View.VISIBLE : View.GONE);
            patCardIdTv.setText(patCard.getPatRecordNumber() + "(" + patCard.getMedCardType() + ")");
        }
        // The id sent with the order is taken from here, so the order uses whichever patient
        // setCard last showed.
        compatId = patCard.id;
    }

    @Override
    protected void onClick(int viewId) {
        if (viewId == R.id.pat_replace_tv) {
            optionPatCards(orderData.hosId);
        } else if (viewId == R.id.select_pat_card_tv) {
            cardsHosPopupShow();
        } else if (viewId == R.id.registration_confirm_tv) {
            registerAction();
        }
    }

    @Override
    protected void optionCardRecord(HospitalCard hospitalCard) {
        setCard();
    }

    /**
     * 就诊卡更新结果
     */
    @Override
    protected void onCardDefaultUpdate(IllPatRes cards) {
        // Updates for any patient other than the selected one are ignored.
        if (!patCard.id.equals(cards.id)) return;
        optionCard(cards);
    }

    public void registerAction() {
        // Authentication is checked before the record number; either failure shows its hint and
        // sends no request.
        if (!patCard.isAuthStatusTest()) {
            onDialogHint(3);
            return;
        }
        String number = patCard.recordNumber;
        if (TextUtils.isEmpty(number)) {
            onDialogHint(2);
            return;
        }

        // The loading dialog opened after the request is dismissed by the matching onBack case.
        orderManager.setOrderParams(orderData.type, orderData.bookNum.numid, orderData.hosId, patCard.patId, compatId, number);
        orderManager.request();
        dialogShow();
    }

    @Override
    public void onBack(int type, Object data, String code, String msg) {
        switch (type) {
            case 100:
                bean = (BookOrderVo) data;
                // The refresh for RegisteredOrderActivity is posted before the result is checked,
                // so it goes out even when bean is null.
                OrderRefreshEvent event = new OrderRefreshEvent();
                event.cls = RegisteredOrderActivity.class;
                event.type = 3;
                EventBus.getDefault().post(event);
                if (orderData.type == 1) {
                    if (bean == null) {
                        ToastUtil.showToast("挂号失败");
                        dialogDismiss();
                        break;
                    }
                    // A fee that parses to zero skips the payment page and settles through
                    // ZeroPayManager with "3" and the order id; this branch leaves the loading
                    // dialog up and the activity open.
                    if (NumberUtil.parseDouble(bean.treatfee) == 0) {
                        zeroPayManager = new ZeroPayManager(this);
                        zeroPayManager.setParams("3", bean.ddid);
                        zeroPayManager.request();
                    } else {
                        PayRegistrationData payRegistrationData = new PayRegistrationData();
                        payRegistrationData.hosId = orderData.hosId;
                        payRegistrationData.ddid = bean.ddid;
                        payRegistrationData.price = bean.treatfee;
                        // 5 * 60 gives 300, passed to the payment page as its time value.
                        payRegistrationData.time = 5 * 60;
                        ActivityRouter.startActivity(HosPayRegistrationActivity.class, payRegistrationData);
                        dialogDismiss();
                        finish();
                    }
                }

                // Checked separately from type 1, so a type 1 order never enters it; other types
                // do nothing beyond the refresh event.
                if (orderData.type == 2) {  //线下自费挂号下单
                    if (bean == null) {
                        ToastUtil.showToast("挂号失败");
                        dialogDismiss();
                        break;
                    }
                    PayRegistrationSucceedData succeedData = new PayRegistrationSucceedData();
                    succeedData.hosId = orderData.hosId;
                    succeedData.orderId = bean.hisOrderId;
                    succeedData.pwd = bean.getQhmm();
                    ActivityRouter.startActivity(HosRegisterSuccessActivity.class, succeedData);
                    dialogDismiss();
                    finish();
                }
                break;

            case 101:
                dialogDismiss();
                break;

            // Only the loading dialog is closed, leaving the user on this page.
            case 1327:
                dialogDismiss();
                break;

            case 1328:
                PayRegistrationSucceedData takeData = new PayRegistrationSucceedData();
                takeData.hosId = orderData.hosId;
                // Reads bean set by an earlier case 100; it is the zero-fee path that leads here.
                takeData.id = bean.ddid;
                ActivityRouter.startActivity(HosRegisterTakeActivity.class, takeData);
                dialogDismiss();
                finish();
                break;
        }
        // The parent receives an empty message instead of msg.
        super.onBack(type, data, code, "");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(CardChangeEvent event) {
        // Every subscriber here first drops events not targeted at this class.
        if (!event.isTarget(getClass().getName())) return;
        int type = event.type;
        switch (type) {
            case 1:
                // Type 1 swaps in a new patient and redraws; type 4 adds record numbers to the
                // list.
                patCard = event.pat;
                setCard();
                break;
            case 4:  //添加病案号
                addCardRecords(event.records);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PatCardEvent event) {
        if (!event.isTarget(getClass().getName())) return;
        addCard(event.pat);
        // The new card is added to the list, then selected.
        optionCard(event.pat);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(OrderRefreshEvent event) {
        if (!event.isTarget(getClass())) return;
        // Only type 1 closes the page; other refresh types are ignored.
        if (event.type == 1) {
            finish();
        }
    }

    /**
     * 认证结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(AuthStatusEvent event) {
        if (!event.isTarget(getClass().getName()) || event.type != 2) return;
        switch (event.status) {
            case "succeed": //成功
                dialogDismiss();
                // On success the patient is marked authenticated, and when it is the user's own
                // record the stored user data is replaced too before the card is updated.
                patCard.setAuthStatus(true);
                if (patCard.self) {
                    UserPat userPat = application.getUserPat();
                    userPat.setPatRes(patCard);
                    application.setUserPat(userPat);
                }
                updateCard(patCard);
                break;
            case "failed": //失败
                dialogDismiss();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so this instance stops receiving events once
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
