/*
 * Shows a booked registration slot (hospital, department, doctor, times, fee) next to the chosen
 * patient and their hospital record number, and runs the booking flow when the user confirms.
 * Confirm checks real-name authentication, then the record number, then asks for the hospital
 * list. Reply 2223 picks this hospital's pay type, which sends either a pre-pay request (type "2")
 * or a book-order request. Reply 2367 (an MRoomPayData) and reply 100 (a BookOrderVo) then lead to
 * zero-fee payment, the pay page or the supplementary-data page. Patient, card and auth changes
 * arrive as EventBus events on the main thread, and compatCardNumber and isWlzmType are the state
 * that later branches read.
 */
package mroom.ui.activity.registered;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import modulebase.net.res.pat.HospitalCard;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.event.AuthStatusEvent;
import modulebase.ui.event.PatCardEvent;
import modulebase.ui.win.dialog.HintDialog;
import modulebase.util.other.ActivityRouter;
import modulebase.util.other.LogUtil;
import modulebase.util.other.ToastUtil;

import mhos.net.registered.HospitalListTask;
import mpatcard.net.manager.pay.ZeroPayManager;
import mhos.net.res.registered.YyghYyxx;
import mpatcard.net.res.hos.YyghHzxx;
import mpatcard.ui.activity.cards.CardBaseDataActivity;
import mpatcard.ui.activity.cards.his.CardHisHosDetailsActivity;
import mpatcard.ui.event.CardChangeEvent;

import mroom.R;
import mroom.net.manager.pay.PrePayManager;
import mhos.net.registered.BookOrderTask;
import mhos.net.res.registered.BookOrderVo;
import mhos.net.res.registered.WsResNum;
import mhos.net.res.registered.WsScheme;
import mroom.ui.activity.MRoomHomeActivity;
import mroom.ui.activity.pay.MRoomPayRegistrationActivity;
import mroom.ui.bean.MRoomPayData;
import mhos.ui.bean.RegisteredOrderData;
import mroom.ui.event.ActivityJumpEvent;

import com.library.baseui.utils.number.NumberUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 预约就诊确认页面
 */
public class MRoomRegisterConfirmActivity extends CardBaseDataActivity {

    TextView registrationHospitalNameTv;
    TextView registrationDaptNameTv;
    TextView registrationDocNameTv;
    TextView registrationTimeTv;
    TextView registrationPlanTimeTv;
    TextView registrationPayTv;
    TextView registrationMoneyTv;
    TextView patReplaceTv;
    TextView patNameTv;
    TextView patPhoneTv;
    TextView patIdentityIdTv;
    TextView patCardIdTv;
    TextView selectPatCardTv;

    /**
     * Sends the book-order request built from the slot, the patient ids and the record number.
     */
    private BookOrderTask orderManager;

    /**
     * Booking data passed under the "bean" extra; its hosId, bookNum.numid and type feed every
     * request sent from this page.
     */
    private RegisteredOrderData orderData;

    private String ddid;

    /**
     * Filled by setCard from patCard.recordNumber. Empty means no record, which stops confirmation
     * with dialog type 2.
     */
    private String compatCardNumber; //病案号

    private PrePayManager prePayManager;
    /**
     * Booking fee text from the scheme, parsed with NumberUtil.parseDouble for the zero-fee
     * checks; a text such as "0" parses to 0 and skips the pay page.
     */
    private String fee;
    /**
     * This hospital's pay type, set on reply 2223 and null before it. "2" routes to pre-pay, and
     * "1" sends a booked order to the supplementary data page.
     */
    private String isWlzmType;

    private HintDialog dialogHint;
    /**
     * One HintDialog is reused, so onDialogBack reads this to know which prompt the button press
     * belongs to.
     */
    private int dialogHintType;//0:无 2:就诊人无卡 3:就诊人无认证
    private ZeroPayManager zeroPayManager;
    private HospitalListTask hospitalsManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_register, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "就诊信息确认");

        registrationHospitalNameTv = (TextView) findViewById(R.id.registration_hospital_name_tv);
        registrationDaptNameTv = (TextView) findViewById(R.id.registration_dapt_name_tv);
        registrationDocNameTv = (TextView) findViewById(R.id.registration_doc_name_tv);
        registrationTimeTv = (TextView) findViewById(R.id.registration_time_tv);
        registrationPlanTimeTv = (TextView) findViewById(R.id.registration_plan_time_tv);
        registrationPayTv = (TextView) findViewById(R.id.registration_pay_tv);
        registrationMoneyTv = (TextView) findViewById(R.id.registration_money_tv);
        patReplaceTv = (TextView) findViewById(R.id.pat_replace_tv);
        patNameTv = (TextView) findViewById(R.id.pat_name_tv);
        patPhoneTv = (TextView) findViewById(R.id.pat_phone_tv);
        patIdentityIdTv = (TextView) findViewById(R.id.pat_identity_id_tv);
        findViewById(R.id.registration_confirm_tv).setOnClickListener(this);
        patCardIdTv = (TextView) findViewById(R.id.pat_card_id_tv);
        selectPatCardTv = (TextView) findViewById(R.id.select_pat_card_tv);
        selectPatCardTv.setOnClickListener(this);
        patReplaceTv.setOnClickListener(this);

        //挂号数据
        orderData = (RegisteredOrderData) getObjectExtra("bean");
        setRegistrationData();
        orderManager = new BookOrderTask(this);
        prePayManager = new PrePayManager(this);

        //就诊人数据
        EventBus.getDefault().register(this);
        // The page starts with the logged-in user's own patient record.
        patCard = application.getUserPat().patRecord;
        setCardType(1);
        //判断有无建档
        if (TextUtils.isEmpty(compatCardNumber) && !TextUtils.isEmpty(identityCard)) {
            doRequest();
        } else
            loadingSucceed();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the page, not only after create.
        onCheckIdentityCard();
    }

    @Override
    protected void doRequest() {
        optionPatCards(orderData.hosId);
    }

    /**
     * 设置卡信息
     */
    private void setCard() {
        // Copies patCard into the patient rows and keeps its record number, which gates
        // confirmation. Without a record number the card picker is hidden. With one, the picker
        // shows only when isRecords() is true, and the card text becomes the number followed by
        // the card type in brackets.
        patNameTv.setText(patCard.commpatName);
        patIdentityIdTv.setText(patCard.commpatIdcard);
        patPhoneTv.setText(patCard.commpatMobile);
        compatCardNumber = patCard.recordNumber;//病案号
        patNameTv.setText(patCard.commpatName);
        patPhoneTv.setText(patCard.commpatMobile);
        if (TextUtils.isEmpty(patCard.recordNumber)) {
            selectPatCardTv.setVisibility(View.GONE);
            patCardIdTv.setText(patCard.getPatRecordNumber());
        } else {
            selectPatCardTv.setVisibility(isRecords() ? View.VISIBLE : View.GONE);
            patCardIdTv.setText(patCard.getPatRecordNumber() + "(" + patCard.getMedCardType() + ")");
        }

    }

    @Override
    protected void optionCardRecord(HospitalCard model) {
        // A chosen hospital card only triggers a redraw from patCard; the model argument is not
        // read here.
        setCard();
    }

    /**
     * 设置挂号数据
     */
    private void setRegistrationData() {
        // The schedule time comes from bookScheme and the number's time from bookNum. The fee is
        // shown and also kept in fee for the later zero-fee checks, and the payment mode is fixed
        // to online.
        WsScheme planRes = orderData.bookScheme;
        WsResNum numRes = orderData.bookNum;

        registrationHospitalNameTv.setText(orderData.hosName);
        registrationDaptNameTv.setText(orderData.deptName);
        registrationDocNameTv.setText(orderData.getDocName());
        registrationTimeTv.setText(planRes.getTime());
        registrationPlanTimeTv.setText(numRes.getTime());
        registrationPayTv.setText("在线支付");
        registrationMoneyTv.setText(planRes.getBookFee());

        fee = planRes.getBookFee();
    }

    @Override
    protected void onClick(int id) {

        if (id == R.id.pat_replace_tv) //更换就诊人
            optionPatCards(orderData.hosId);
        else if (id == R.id.select_pat_card_tv) {//选择就诊卡
            cardsHosPopupShow();
        } else if (id == R.id.registration_confirm_tv) {//确认下单
            // The checks run in order: auth, then record number, then the hospital query. A
            // patient lacking both auth and a record sees only the auth prompt.
            if (!patCard.isAuthStatusTest())//需要实名认证
                onDialogHint(3);
            else
                //判断是否有就诊卡
                if (TextUtils.isEmpty(compatCardNumber)) {
                    onDialogHint(2);
                } else {
                    //查询医院缴费类型
                    if (hospitalsManager == null)
                        hospitalsManager = new HospitalListTask(this);
                    hospitalsManager.request();
                }
        }
    }

    /**
     * 去弹出框
     */
    private void onDialogHint(int type) {
        // The type is stored before showing because the callback only receives a button index.
        dialogHintType = type;
        if (dialogHint == null) {
            dialogHint = new HintDialog(this);
            dialogHint.setOnDialogBackListener(this);
            dialogHint.setMsgGravity(Gravity.CENTER);
        }
        switch (type) {
            case 3:

                dialogHint.setContent("提示", "该就诊人没有实名认证，无法执行该操作", "取消", "去认证");
                break;
            case 2:
                dialogHint.setContent("提示", "该就诊人没有绑定病案号，无法执行该操作", "取消", "去绑卡");
                break;
        }
        dialogHint.show();
    }

    /**
     * 弹出框
     */
    @Override
    public void onDialogBack(int dialogId, int button, String... data) {
        //去卡
        if (dialogHintType == 2 && button == 2) {
            // Only button 2 acts. Any other button does nothing here.
            ActivityRouter.startActivity(CardHisHosDetailsActivity.class, patCard, orderData.hosId);
        } else if (dialogHintType == 3 && button == 2) {//去认证
            // A loading dialog stays up until the type-6 AuthStatusEvent closes it.
            dialogShow();
            application.startAuth(6, patCard.id);
        }
    }

    @Override
    protected void onCards(List<YyghHzxx> cards) {
        // A null or empty card list means no record at this hospital, so the patient is sent to
        // register one. Any cards open the hospital card details page instead.
        if (cards == null || cards.size() == 0) {
            onCardBoundReq(patCard, "");//注册建档
        } else {
            ActivityRouter.startActivity(CardHisHosDetailsActivity.class, patCard, orderData.hosId);
        }
    }

    @Override
    public void onBack(int what, Object o, String error, String other) {
        // Replies 2224, 2368 and 1327 only show the error text. Most cases fall through to
        // dialogDismiss and super.onBack at the end. The early returns under 2223 and 2367 skip
        // both, so the loading dialog stays up while the next request runs.
        switch (what) {
            case 2224:
                ToastUtil.showToast(error);
                break;
            case 2368:
                ToastUtil.showToast(error);
                break;
            case 1327:
                ToastUtil.showToast(error);
                dialogDismiss();
                break;
            case 1328:
                //跳转补充资料页面
                ActivityRouter.startActivity(MRoomRegisterDataActivity.class, new String[]{other, "1", patCard.commpatIdcard});
                dialogDismiss();
                break;
            //查询医院缴费类型
            case 2223:
                // Scans the hospital list for this hosId and stops at the first match. With no
                // match, isWlzmType keeps its earlier value.
                for (int i = 0; i < ((List<YyghYyxx>) o).size(); i++) {
                    {
                        //查找当前医院的缴费类型
                        if (orderData.hosId.equals(((List<YyghYyxx>) o).get(i).yyid)) {
                            isWlzmType = ((List<YyghYyxx>) o).get(i).isWlzmType;
                            break;
                        }
                    }
                }
                // Cleared so this successful reply hands no error text on to the toast below or to
                // super.onBack.
                error = "";
                //缴费类型为2时走预支付
                if ("2".equals(isWlzmType)) {
                    // Pre-pay uses the patient id, hospital, number id, visit id and record
                    // number, with null in the fifth slot.
                    prePayManager.setParams(patCard.patId, orderData.hosId, orderData.bookNum.numid, patCard.id, null, compatCardNumber);
                    prePayManager.request();
                    dialogShow();
                    return;
                }
                //挂号接口
                if (!TextUtils.isEmpty(compatCardNumber)) {//有卡预约
                    String patVisitId = patCard.id;
                    String patid = patCard.patId;//就诊人
                    dialogShow();
                    // The early return also keeps the dialog up until the order reply (code 100).
                    orderManager.setOrderParams(orderData.type, orderData.bookNum.numid, orderData.hosId, patid, patVisitId, compatCardNumber);
                    orderManager.request();
                    return;
                } else {
                    ToastUtil.showToast(error);
                }
                break;
            case 2367:
                MRoomPayData payData = (MRoomPayData) o;
                //价格为0的缴费
                if (NumberUtil.parseDouble(fee) == 0) {
                    zeroManager(payData.orderid);
                    return;
                } else {
                    dialogDismiss();
                    payData.hosId = orderData.hosId;
                    payData.idcard = patCard.commpatIdcard;
                    ActivityRouter.startActivity(MRoomPayRegistrationActivity.class,
                            payData, isWlzmType, orderData.deptId, orderData.docId);
                }
                break;
            case 100:
                // A null order body only reaches the dialog close and super call below.
                BookOrderVo orderVo = (BookOrderVo) o;
                if (orderVo != null) {
                    MRoomPayData data = new MRoomPayData();
                    data.ddid = orderVo.ddid;
                    data.orderid = orderVo.orderid;
                    data.patid = patCard.patId;
                    data.patvisitid = patCard.id;
                    data.hosId = orderData.hosId;
                    data.patName = patCard.commpatName;
                    data.time = 300; //类型为 挂号
                    data.treatfee = orderVo.regfee;//就诊费用
                    data.idcard = patCard.commpatIdcard;//身份证
                    // 挂号成功
                    ActivityJumpEvent jumpEvent = new ActivityJumpEvent();
                    // Posts a type-2 jump event targeting MRoomHomeActivity before the payment
                    // step is chosen.
                    jumpEvent.type = 2;
                    jumpEvent.setTargets(new Class[]{MRoomHomeActivity.class});
                    EventBus.getDefault().post(jumpEvent);
                    payStateData(data);
                }
                break;
        }
        dialogDismiss();
        super.onBack(what, o, error, other);
    }

    //缴费类型为1时跳转补充资料，费用为0时直接零元支付
    private void payStateData(MRoomPayData payData) {
        // Pay type "1" always goes to the data page, even when the fee is 0. Otherwise a zero fee
        // pays at once, and a non-zero fee with any other type does nothing more here.
        if ("1".equals(isWlzmType)) {
            ActivityRouter.startActivity(MRoomRegisterDataActivity.class,
                    new String[]{payData.orderid, "1", patCard.commpatIdcard});
        } else if (NumberUtil.parseDouble(fee) == 0) {
            zeroManager(payData.orderid);
        }
    }

    /**
     * One ZeroPayManager is reused. The order id is given both to setParams and to request.
     */
    public void zeroManager(String orderId) {
        if (zeroPayManager == null)
            zeroPayManager = new ZeroPayManager(this);
        zeroPayManager.setParams(isWlzmType, orderId);
        zeroPayManager.request(orderId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(CardChangeEvent event) {
        // Ignores events aimed at other pages. Type 4 adds card records, and type 1 swaps in the
        // new patient and redraws the rows.
        if (!event.isTarget(getClass().getName()))
            return;
        switch (event.type) {
            case 4:
                addCardRecords(event.records);
                break;
            case 1:
                patCard = event.pat;
                setCard();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PatCardEvent event) {
        // Adds the patient to the list, then selects it.
        boolean isTarget = event.isTarget(this);
        LogUtil.log("-----------", "" + isTarget);
        if (!isTarget) return;
        addCard(event.pat);
        optionCard(event.pat);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(AuthStatusEvent event) {
        // Only type 6 is handled, matching startAuth(6, ...) in onDialogBack. On success the
        // patient is marked authenticated, copied into the stored user when it is the user's own
        // record, and passed to updateCard. On failure only the loading dialog closes.
        if (!event.isTarget(getClass().getName())) return;
        switch (event.type) {
            case 6:
                switch (event.status) {
                    case "succeed":
                        dialogDismiss();
                        patCard.setAuthStatus(true);
                        if (patCard.self) {
                            UserPat patAppBean = application.getUserPat();
                            patAppBean.setPatRes(patCard);
                            application.setUserPat(patAppBean);
                        }
                        updateCard(patCard);
                        break;
                    case "failed":
                        dialogDismiss();
                        break;
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    private void testPay() {
        // Opens the pay page for a registration entry whose ddid is the current time formatted as
        // yyyyMMddHHmmss, with no order id or fee.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String date = simpleDateFormat.format(new Date());
        MRoomPayData data = new MRoomPayData();
        data.ddid = date;
        data.patid = patCard.patId;
        data.patvisitid = patCard.id;
        data.patName = patCard.commpatName;
        data.time = 300; //类型为 挂号
        ActivityRouter.startActivity(MRoomPayRegistrationActivity.class, data);
    }
}
