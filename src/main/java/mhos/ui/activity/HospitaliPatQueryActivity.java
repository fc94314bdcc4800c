/*
 * Lets the user pick a hospital and a patient card, then opens one of several query screens chosen
 * by the type string from the "arg0" extra. onCreate wires the views and clicks, requests the
 * hospital list and applies the type through onNewIntent; the first hospital returned becomes the
 * default, with the user's own patient record selected. The state shared by the methods is
 * patCard, hospital and isHasIllNumber, and onCheckData needs all of them set before it opens any
 * screen. EventBus events keep that state current when the patient, hospital or authentication
 * changes, and the registration made in onCreate is removed in onDestroy.
 */
package mhos.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mhos.R;
import mhos.net.res.registered.YyghYyxx;
import mhos.net.outpatient.call.OutpatientPriceTask;
import mhos.net.registered.HospitalListTask;
import mhos.ui.activity.check.ChecksActivity;
import mhos.ui.activity.examine.ExamineProjectActivity;
import mhos.ui.activity.hospitalized.HospitalizedDetailsActivity;
import mhos.ui.activity.medical.MedicalsActivity;
import mhos.ui.activity.queue.HosQueuesActivity;
import mhos.ui.event.HospitalSelectEvent;

import modulebase.util.other.ActivityRouter;
import modulebase.util.other.LogUtil;
import modulebase.util.other.ToastUtil;
import modulebase.db.notify.NotifyHelper;
import modulebase.net.res.pat.HospitalCard;
import modulebase.net.res.pat.IllPatRes;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.event.AuthStatusEvent;
import modulebase.ui.event.PatCardEvent;
import modulebase.ui.win.dialog.HintDialog;

import mpatcard.net.res.hos.YyghHzxx;
import mpatcard.ui.activity.cards.CardBaseDataActivity;
import mpatcard.ui.activity.cards.his.CardHisHosDetailsActivity;
import mpatcard.ui.event.CardChangeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 住院通用查询
 */
public class HospitaliPatQueryActivity extends CardBaseDataActivity {

    TextView hospitalNameTv;//选择医院

    TextView patNameTv;//就诊人姓名

    TextView patPhoneTv;//就诊人手机号

    TextView patNumberTv;//就诊人证件号

    TextView patCardIdTv;//就诊人医院卡号

    TextView selectPatCardTv;

    private HintDialog dialogHint;
    /**
     * Query type from the "arg0" extra, "1" to "7"; it sets the bar title, decides which sections
     * are hidden and which screen hospital_pat_query_tv opens.
     */
    private String type;
    /**
     * Records which hint is showing (2 = no record number, 3 = not authenticated) so onDialogBack
     * knows which action the button should start.
     */
    private int dialogHintType;//弹出框类型
    private YyghYyxx hospital;//医院
    private HospitalListTask hospitalsManager;
    /**
     * Set only in setCard from patCard.recordNumber; while false, onCheckData stops at hint dialog
     * 2.
     */
    private boolean isHasIllNumber;//是否有病案号
    /**
     * Created on the first type "6" query and reused on later ones.
     */
    private OutpatientPriceTask priceManager;//查询价格，并跳转

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_activity_hospitalized_query, true);
        setBarColor();
        setBarBack();
        setCardType(1);
        hospitalNameTv = (TextView) findViewById(R.id.hospital_name_tv);
        patNameTv = (TextView) findViewById(R.id.pat_name_tv);
        patPhoneTv = (TextView) findViewById(R.id.pat_phone_tv);
        patNumberTv = (TextView) findViewById(R.id.pat_number_tv);
        patCardIdTv = (TextView) findViewById(R.id.pat_card_id_tv);
        selectPatCardTv = (TextView) findViewById(R.id.select_pat_card_tv);
        findViewById(R.id.select_pat_card_tv).setOnClickListener(this);
        findViewById(R.id.hospital_name_ll).setOnClickListener(this);
        findViewById(R.id.pat_cut_tv).setOnClickListener(this);
        findViewById(R.id.hospital_pat_query_tv).setOnClickListener(this);
        findViewById(R.id.check_examine_query_tv).setOnClickListener(this);
        findViewById(R.id.check_verify_query_tv).setOnClickListener(this);
        findViewById(R.id.check_tj_tv).setOnClickListener(this);
        type = getStringExtra("arg0");

        hospitalsManager = new HospitalListTask(this);
        // The hospital list is requested before the type is applied, so loading runs while the
        // views are adjusted; onNewIntent is called here because Android does not call it for the
        // launching intent.
        doRequest();
        onNewIntent(getIntent());
        EventBus.getDefault().register(this);
    }

    @Override
    protected void doRequest() {
        hospitalsManager.request();
    }

    @Override
    public void onBack(int requestCode, Object data, String error, String code) {
        switch (requestCode) {
            // List result: the first hospital becomes the default and error is cleared before it
            // reaches super. A null or empty list counts as a load failure and leaves hospital
            // unset.
            case 2223: {
                error = "";
                List list = (List) data;
                if (list == null || list.isEmpty()) {
                    loadingFailed();
                    break;
                }
                hospital = (YyghYyxx) list.get(0);
                hospitalNameTv.setText(hospital.yymc);
                loadingSucceed();
                // The default patient is the logged-in user's own record, and the new hospital id
                // goes to optionPatCards.
                patCard = application.getUserPat().patRecord;
                optionPatCards(hospital.yyid);
                break;
            }
            case 2224:
                loadingFailed();
                break;
            // A non-empty URL opens the fast-data room screen with the card, the URL and the
            // card's record number; either way the progress dialog opened for type "6" is closed.
            case 2367: {
                String url = (String) data;
                if (!TextUtils.isEmpty(url)) {
                    ActivityRouter.startActivity(application.getActivityClass("MRoomFastDataActivity"), patCard, url,
                            patCard.getCompatRecordNumber());
                }
                dialogDismiss();
                break;
            }
            // Failure shows the error text and closes the same progress dialog.
            case 2368:
                ToastUtil.showToast(error);
                dialogDismiss();
                break;
        }
        super.onBack(requestCode, data, error, code);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The auth status is rechecked on each return to this screen, but only once a patient card
        // has been chosen.
        if (patCard == null) return;
        onCheckIdentityCard();//认证症的状态
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A queue-reminder launch forces type "4" and marks that notification read, overriding the
        // arg0 value.
        String id = getStringExtra("consultId");
        if ("QUEUE_NUM_REMIND".equals(id)) {
            type = "4";
            NotifyHelper.setRead(this, id);
        }
        //隐藏医技申请模块
        if ("1".equals(type) || "2".equals(type) || "4".equals(type) || "7".equals(type))
            findViewById(R.id.check_ll).setVisibility(View.GONE);
        // The report type hides the general query button, leaving only the three report buttons
        // (3-1, 3-2, 3-3) inside check_ll; a push launch also marks its notification read.
        if ("3".equals(type)) {
            if (!TextUtils.isEmpty(getStringExtra("push")))
                NotifyHelper.setRead(this, getStringExtra("id"));
            findViewById(R.id.hospital_pat_query_tv).setVisibility(View.GONE);
        }
        setBarTvText(1, getBarName(type));
        // Together with the check above for 1, 2, 4 and 7, check_ll stays visible only for type
        // "3" or an unmatched type.
        if ("5".equals(type))
            findViewById(R.id.check_ll).setVisibility(View.GONE);
        if ("6".equals(type))
            findViewById(R.id.check_ll).setVisibility(View.GONE);

    }

    /**
     * Maps the type to the bar title; an empty type closes the screen and returns null, and an
     * unmatched value gives an empty title.
     */
    public String getBarName(String type) {
        if (TextUtils.isEmpty(type)) {
            finish();
            return null;
        }

        String barName = "";
        switch (type) {
            case "1":
                barName = "诊间支付";
                break;
            case "2":
                barName = "住院管家";
                break;
            case "3":
                barName = "查报告单";
                break;
            case "4":
                barName = "排队叫号";
                break;
            case "5":
                barName = "我的申请";
                break;
            case "6":
                barName = "网络门诊";
                break;
            case "7":
                barName = "处方检查";
                break;
        }
        return barName;
    }

    /**
     * Fills the patient fields from patCard and recomputes isHasIllNumber. With no record number
     * the card picker is hidden and the card type has no brackets; otherwise the picker shows only
     * when isRecords() is true.
     */
    private void setCard() {
        patNameTv.setText("姓名：" + patCard.commpatName);
        patPhoneTv.setText("手机号：" + patCard.commpatMobile);
        patNumberTv.setText("证件号：" + patCard.getPatIdCard() + "(" + patCard.getCertType() + ")");

        if (TextUtils.isEmpty(patCard.recordNumber)) {
            selectPatCardTv.setVisibility(View.INVISIBLE);
            patCardIdTv.setText("医院账号：" + patCard.getPatRecordNumber() + patCard.getMedCardType());
        } else {
            selectPatCardTv.setVisibility(isRecords() ? View.VISIBLE : View.INVISIBLE);
            patCardIdTv.setText("医院账号：" + patCard.getPatRecordNumber() + "(" + patCard.getMedCardType() + ")");
        }
        isHasIllNumber = !TextUtils.isEmpty(patCard.recordNumber);//是否有病案号
    }

    @Override
    protected void onClick(int id) {
        // The three report buttons pass the fixed sub-types "3-1", "3-2" and "3-3", while
        // hospital_pat_query_tv passes the screen's own type.
        if (id == R.id.hospital_name_ll) {
            ActivityRouter.startActivity(HospitaOptionlActivity.class, "1");
        } else if (id == R.id.select_pat_card_tv) {
            cardsHosPopupShow();
        } else if (id == R.id.pat_cut_tv) {
            // Hides the keyboard before the patient picker pops up.
            setInputMethod(false, patNameTv);
            cardsPopupShow();
        } else if (id == R.id.hospital_pat_query_tv) {
            onCheckData(type);
        } else if (id == R.id.check_examine_query_tv) {
            onCheckData("3-1");
        } else if (id == R.id.check_verify_query_tv) {
            onCheckData("3-2");
        } else if (id == R.id.check_tj_tv) {
            onCheckData("3-3");
        }
    }

    @Override
    protected void optionCardRecord(HospitalCard cardRecord) {
        setCard();
    }

    @Override
    protected void onCardDefaultUpdate(IllPatRes res) {
        // Ignores updates for any patient other than the one selected.
        if (!patCard.id.equals(res.id))
            return;
        optionCard(res);
    }

    /**
     * 检查数据
     */
    public void onCheckData(String type) {
        // The guards run in order (hospital, card, authentication, record number) and the first
        // failure stops the call, so a card that is both unauthenticated and without a record
        // number shows hint 3, not hint 2.
        if (hospital == null) {
            ToastUtil.showToast("请先选择医院 ");
            return;
        }

        if (patCard == null) {
            ToastUtil.showToast("请先选择就诊人");
            return;
        }

        if (!patCard.isAuthStatusTest()) {
            onDialogHint(3);
            return;
        }
        if (!isHasIllNumber) {
            onDialogHint(2);
            return;
        }

        if ("1".equals(type)) {//诊间支付
            ActivityRouter.startActivity(ExamineProjectActivity.class, patCard, hospital.yyid, hospital.yymc);
        } else if ("2".equals(type)) {//住院管家
            ActivityRouter.startActivity(HospitalizedDetailsActivity.class, patCard, hospital.yyid, hospital.yymc);
        } else if ("3-1".equals(type)) {//查报告单
            ActivityRouter.startActivity(ChecksActivity.class, patCard, "1-1", hospital.yyid, hospital.yymc, "inspcettyp_bchao", "检查报告");
        } else if ("3-2".equals(type)) {//我的检验
            ActivityRouter.startActivity(ChecksActivity.class, patCard, "2", hospital.yyid, hospital.yymc);
        } else if ("3-3".equals(type)) {//我的体检
            ActivityRouter.startActivity(MedicalsActivity.class, patCard, hospital.yyid, hospital.yymc);
        } else if ("4".equals(type)) {//排队叫号
            ActivityRouter.startActivity(HosQueuesActivity.class, patCard, hospital.yyid, hospital.yymc);
        } else if ("5".equals(type)) {//我的申请
            ActivityRouter.startActivity(application.getActivityClass("MyApplyListActivity"), patCard.id);
        } else if ("6".equals(type)) {//网络门诊
            // Type "6" opens no screen here: it requests a price with a fixed booking hospital id
            // and shows progress, which onBack closes in its URL or error branch.
            if (priceManager == null)
                priceManager = new OutpatientPriceTask(this);
            priceManager.setBookHosId("089802");
            priceManager.request();
            dialogShow();
        } else if ("7".equals(type)) {//医院处方检查
            ActivityRouter.startActivity(application.getActivityClass("PrescriptionsActivity"), patCard, hospital.yyid);
        }
    }


    /**
     * 状态提示
     */
    private void onDialogHint(int type) {
        // The dialog is built once and reused; only its text changes with the type.
        dialogHintType = type;
        if (dialogHint == null) {
            dialogHint = new HintDialog(this);
            dialogHint.setOnDialogBackListener(this);
            dialogHint.setMsgGravity(Gravity.CENTER);
        }

        switch (type) {
            case 2:
                dialogHint.setContent("提示", "该就诊人没有绑定病案号，无法执行该操作", "取消", "去绑卡");
                break;
            case 3:
                dialogHint.setContent("提示", "该就诊人没有实名认证，无法执行该操作", "取消", "去认证");
                break;
        }
        dialogHint.show();
    }

    @Override
    public void onDialogBack(int DialogType, int position, String... txt) {
        // Only position 2 acts: hint 2 opens the hospital card details for binding, and hint 3
        // shows progress and starts authentication type 3, which onBack(AuthStatusEvent) closes.
        if (dialogHintType == 2 && position == 2)
            ActivityRouter.startActivity(CardHisHosDetailsActivity.class, patCard, hospital.yyid);
        else if (dialogHintType == 3 && position == 2) {//去认证
            dialogShow();
            application.startAuth(3, patCard.id);
        }
    }

    @Override
    protected void onCards(List<YyghHzxx> cards) {
        // With no cards for this hospital, a bind request is sent with an empty value; otherwise
        // the card details screen opens.
        if (cards == null || cards.size() == 0) onCardBoundReq(patCard, "");
        else ActivityRouter.startActivity(CardHisHosDetailsActivity.class, patCard, hospital.yyid);
    }

    /**
     * 切换就诊人
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(CardChangeEvent event) {
        if (!event.isTarget(getClass().getName())) return;

        // Type 1 replaces the selected patient and refreshes the fields; type 4 adds card records.
        switch (event.type) {
            case 1:
                patCard = event.pat;
                setCard();
                break;
            case 4:
                addCardRecords(event.records);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PatCardEvent event) {
        boolean isTab = event.isTarget(this);
        LogUtil.log("-----------", isTab + "");
        if (!isTab) return;
        // Types 1 and 9 first add or update the patient; every event aimed at this screen then
        // selects event.pat through optionCard.
        switch (event.type) {
            case 1:
                addCard(event.pat);
                break;
            case 9:
                setUserInfo(event.pat);
                break;
        }

        optionCard(event.pat);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(HospitalSelectEvent event) {
        if (!event.isTarget(getClass().getName())) return;
        // After a hospital change the record numbers of all patients are queried again against the
        // new hospital id.
        hospital = event.hospital;
        hospitalNameTv.setText(hospital.yymc);
        onCardRecordsReq(hospital.yyid, pats);//查询住院病历号
    }

    /**
     * 认证返回
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(AuthStatusEvent event) {
        if (!event.isTarget(getClass().getName()))
            return;
        // Only authentication type 3 belongs to this screen, the type started from hint dialog 3.
        if (event.type != 3) {
            return;
        }
        switch (event.status) {
            case "succeed"://认证状态成功
                dialogDismiss();
                // On success the card is marked authenticated, and for the user's own record the
                // stored UserPat is updated too, so a later default selection sees the new status.
                patCard.setAuthStatus(true);
                if (patCard.self) {
                    UserPat userPat = application.getUserPat();
                    userPat.setPatRes(patCard);
                    application.setUserPat(userPat);
                }
                updateCard(patCard);
                break;
            case "failed"://认证状态失败
                dialogDismiss();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so that events no longer reach this screen once
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
