/*
 * Collects a consultation question for one of three kinds chosen by the "arg0" extra (1
 * picture-and-text, 2 department, 3 follow-up prescription) and sends it through
 * AddDeptsConsultManager. onCreate parses the extras, binds the views, preselects the user's
 * patient and registers with EventBus. option builds the request with getIssueData, adds the
 * kind-specific fields, checks real-name auth and then sends it. onBack(int, ...) routes a result
 * with code 126 to a details screen when the fee is zero and to a payment screen otherwise. The
 * EventBus handlers keep patCard, the patient held by the card base class, in step with patient
 * selection, switches and auth results.
 */
package brirolin.ui.activity.add;

import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.baseui.activity.BaseCompatActivity;
import com.library.baseui.utils.text.ColorTextUtil;
import com.library.baseui.utils.number.NumberUtil;

import java.util.ArrayList;

import brirolin.R;
import brirolin.net.manager.consult.AddDeptsConsultManager;
import brirolin.net.req.add.ConsultIssueReq;
import brirolin.net.res.details.DeptsConsultRes;
import brirolin.ui.popup.price.PriceSelectPopup;

import modulebase.util.other.ActivityRouter;
import modulebase.util.other.ToastUtil;
import modulebase.data.consult.ConsultInfo;
import modulebase.net.upload.FileUploader;
import modulebase.net.res.loading.AttaRes;
import modulebase.net.res.pat.IllPatRes;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.event.AuthStatusEvent;
import modulebase.ui.event.ConsultStatusEvent;
import modulebase.ui.event.PatCardEvent;
import modulebase.ui.event.PatChangeEvent;
import modulebase.ui.util.InputUtil;
import modulebase.ui.win.dialog.HintDialog;

import mpatcard.ui.activity.cards.CardBaseDataActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 立即提问：图文咨询、科室咨询、复诊续方
 */
public class MDocConsultQuickActivity extends CardBaseDataActivity {
    private TextView consultTitleTv, consultTipsTv, consultTagTv;
    private LinearLayout consultPatLl;
    private TextView consultPatTv;
    private View consultLineView;
    private LinearLayout consultIllLl;
    private EditText consultIllEt;
    private RelativeLayout consultPriceRl;
    private TextView consultPriceTv;
    private EditText consultMsgEt;
    private TextView consultTextTv;
    private EditText videoDateEt;


    private String type, priceType, price;
    private String docId, deptName, deptId;

    private AddDeptsConsultManager addDeptsConsultManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdoc_consult_quick);
        setBarColor();
        setBarBack();
        setBarTvText(2, "立即提问");
        initsView();

        type = getStringExtra("arg0");
        String param = getStringExtra("arg1");
        // "arg1" is read as "priceType&amount" only when it holds an "&". Otherwise priceType and
        // price stay null and no price branch in initShowView applies.
        if (!TextUtils.isEmpty(param) && param.contains("&")) {
            String[] params = param.split("&");
            priceType = params[0]; //1免费 2一口价 3悬赏
            // The amount is divided by 100 and turned into text, so "3&500" gives priceType "3"
            // and price "5.0".
            price = String.valueOf(NumberUtil.parseDouble(params[1]) / 100D);
        }
        // initShowView reads priceType and price, so it must run after the parse above.
        initShowView();

        consultMsgEt.addTextChangedListener(new BaseCompatActivity.InputWatcher());

        addDeptsConsultManager = new AddDeptsConsultManager(this);

        // setPat also assigns patCard, which getIssueData and option read, so a patient is chosen
        // before the user can submit.
        setPat(application.getUserPat().patRecord);

        initPhotoView();

        // This registration is undone in onDestroy; the @Subscribe handlers below only run while
        // it is in place.
        EventBus.getDefault().register(this);

    }

    public void initsView() {
        consultTitleTv = (TextView) findViewById(R.id.consult_title_tv);
        consultTipsTv = (TextView) findViewById(R.id.consult_tips_tv);
        consultTagTv = (TextView) findViewById(R.id.consult_tag_tv);
        consultPatLl = (LinearLayout) findViewById(R.id.consult_pat_ll);
        consultPatTv = (TextView) findViewById(R.id.consult_pat_tv);
        consultLineView = findViewById(R.id.consult_line_view);
        consultIllLl = (LinearLayout) findViewById(R.id.consult_ill_ll);
        consultIllEt = (EditText) findViewById(R.id.consult_ill_et);
        consultPriceRl = (RelativeLayout) findViewById(R.id.consult_price_rl);
        consultPriceTv = (TextView) findViewById(R.id.consult_price_tv);
        consultMsgEt = (EditText) findViewById(R.id.consult_msg_et);
        consultTextTv = (TextView) findViewById(R.id.consult_text_tv);


        consultPatLl.setOnClickListener(this);
        consultIllLl.setOnClickListener(this);

        consultPriceRl.setOnClickListener(this);

        // Both sections start hidden; initShowView shows review_ll again only for kind 3.
        findViewById(R.id.consul_video_ll).setVisibility(View.GONE);
        findViewById(R.id.review_ll).setVisibility(View.GONE);

        // colors and infos are parallel arrays: each text piece is drawn in the colour at the same
        // index, so only the middle phrase is red.
        String[] colors = new String[]{"#333333", "#E94746", "#333333"};
        String[] infos = new String[]{"如有", "处方照片、症状照片、病历、检查单", "可在下方上传，以便医生进一步准确的了解您的病情"};
        Spanned text = ColorTextUtil.getColorText(colors, infos);

        consultTextTv.setText(text);


    }


    @Override
    protected void onImageUpComplete(AttaRes res, String upid) {

        String date = "";
        String id = "";
        // A null upload result still reaches onComplete for this upid, with an empty id and URL.
        if (res != null) {
            id = res.id;
            date = res.getUrl();
        }
        onComplete(upid, id, date);
    }


    @Override
    protected void onInputHide() {
        InputUtil.hideInput(consultIllEt);
        InputUtil.hideInput(consultMsgEt);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every return to the screen, including the return from the auth flow started
        // in onDialogBack.
        onCheckIdentityCard();
    }


    /**
     * patRes is dereferenced directly, so callers must pass a non-null record. The label reads
     * name, gender and age followed by 岁.
     */
    private void setPat(IllPatRes patRes) {
        patCard = patRes;
        consultPatTv.setText(patRes.commpatName + "  " + patRes.getPatGender() + "   " + patRes.getPatAge() + "岁");
    }


    /**
     * 图文、科室、复诊
     */
    private void initShowView() {
        // A missing or non-numeric type parses to 0, which matches no case and leaves the default
        // layout.
        int type = NumberUtil.parseInt(this.type, 0);
        switch (type) {
            case 1: //图文
                setBarTvText(1, "图文咨询");
                consultTipsTv.setText("请务必保证填写资料的真实、详细.\n医生会在48小时内回复您，否则将为您退款。");
                // Kinds 1 and 3 read the doctor id from "arg1" and the doctor name from "arg2".
                // Kind 2 reads the department name from "arg2" and its id from "arg3".
                docId = getStringExtra("arg1");
                String docName = getStringExtra("arg2");
                consultTagTv.setText(docName);
                findViewById(R.id.consult_price_rl).setVisibility(View.GONE);
                break;
            case 2://科室
                setBarTvText(1, "科室咨询");
                consultTipsTv.setText("请务必保证填写资料的真实、详细；该科室的医生会根据您的情况安排适合的医生回答。");
                deptName = getStringExtra("arg2");
                deptId = getStringExtra("arg3");
                consultTagTv.setText(deptName);

                // The price row stays visible only for reward pricing ("3") or an unknown
                // priceType. A fixed price fills in the label, but its row is still hidden.
                if ("1".equals(priceType)) {//免费
                    findViewById(R.id.consult_price_rl).setVisibility(View.GONE);
                }

                if ("2".equals(priceType)) {//一口价
                    findViewById(R.id.consult_price_rl).setVisibility(View.GONE);
                    consultPriceTv.setText(price + "元");
                }
                if ("3".equals(priceType)) {//悬赏
                    findViewById(R.id.consult_price_rl).setOnClickListener(this);
                }
                break;
            case 3: //复诊续方
                setBarTvText(1, "复诊续方");
                consultTipsTv.setText("请详细填写描述自身疾病情况，并保证资料真实有效");
                docId = getStringExtra("arg1");
                consultTitleTv.setText("续方信息");
                docName = getStringExtra("arg2");
                consultTagTv.setText(docName);
                findViewById(R.id.consult_price_rl).setVisibility(View.GONE);

                findViewById(R.id.review_ll).setVisibility(View.VISIBLE);
                consultTextTv.setVisibility(View.GONE);
                break;
        }
    }


    @Override
    protected void option() {
        // getIssueData shows its own toast before returning null, so returning here is silent.
        ConsultIssueReq issueRet = getIssueData();
        if (issueRet == null) {
            return;
        }
        int type = NumberUtil.parseInt(this.type, 0);

        switch (type) {
            case 1: //图文
                issueRet.docId = docId;
                addDeptsConsultManager.setDocConsultReq(issueRet);
                break;
            case 2://科室
                issueRet.deptId = deptId;
                addDeptsConsultManager.setDeptConsultReq(issueRet);

                // With reward pricing, a price of 0 or less (for example "0.0" from "3&0") blocks
                // sending until a reward is picked in the popup.
                double pr = NumberUtil.parseDouble(price);
                if ("3".equals(priceType) && pr <= 0D) {
                    ToastUtil.showToast("请选择悬赏金额");
                    return;
                }
                if ("2".equals(priceType) || "3".equals(priceType)) {//一口价 或悬赏
                    addDeptsConsultManager.setPrice(price);
                }
                break;
            case 3: //复诊续方
                issueRet.docId = docId;
                addDeptsConsultManager.setReviewConsultReq(issueRet);
                break;
        }

        // The manager already holds the request at this point. An unverified patient gets the auth
        // prompt and nothing is sent.
        boolean auth = patCard.isAuthStatusTest();
        if (!auth) {
            onDialogHint(3);
            return;
        }

        // The progress dialog shown here is dismissed at the start of onBack(int, ...).
        addDeptsConsultManager.request();
        dialogShow();
    }


    /**
     * The hint dialog is created once and reused. dialogHintType records which prompt is open so
     * onDialogBack can act on it; only type 3 is ever used.
     */
    private HintDialog dialogHint;

    private int dialogHintType;

    private void onDialogHint(int type) {
        dialogHintType = type;
        if (dialogHint == null) {
            dialogHint = new HintDialog(this);
            dialogHint.setOnDialogBackListener(this);
            dialogHint.setMsgGravity(Gravity.CENTER);
        }

        if (type == 3) {//未认证
            dialogHint.setContent("提示", "该就诊人没有实名认证，无法执行该操作", "取消", "去认证");
        }
        dialogHint.show();
    }

    @Override
    public void onDialogBack(int dialogId, int button, String... data) {
        // Button 2 is the second one, "去认证". Cancelling does nothing.
        if (dialogHintType == 3 && button == 2) {//未认证
            // The progress dialog stays up during auth. The AuthStatusEvent handler dismisses it
            // on "failed" or "succeed", and 11 is the type that handler checks.
            dialogShow();
            application.startAuth(11, patCard.id);
        }
    }


    /**
     * Copies the patient's identity fields, an optional illness name, the required message and any
     * uploaded attachment ids into a new request. It returns null with a toast when there is no
     * patient or the message is empty. An empty illness field leaves illnessName unset.
     */
    private ConsultIssueReq getIssueData() {
        ConsultIssueReq issueReq = new ConsultIssueReq();

        //就诊人信息
        if (patCard == null) {
            ToastUtil.showToast("请选择就诊人");
            return null;
        }

        issueReq.consulterName = patCard.commpatName;
        issueReq.consulterMobile = patCard.commpatMobile;
        issueReq.consulterIdcard = patCard.commpatIdcard;
        issueReq.consulterAge = patCard.commpatAge;
        issueReq.consulterGender = patCard.commpatGender;

        //疾病信息
        String ill = consultIllEt.getText().toString();
        if (!TextUtils.isEmpty(ill)) {
            issueReq.illnessName = ill;
        }

        String msg = consultMsgEt.getText().toString();
        if (TextUtils.isEmpty(msg)) {
            ToastUtil.showToast("请填写病情信息");
            return null;
        }

        //提问内容
        issueReq.consultContent = msg;

        ArrayList<String> images = getIds();
        // When getIds returns null, attaIdList keeps whatever default the request holds.
        if (images != null) {
            issueReq.attaIdList = images;
        }

        return issueReq;
    }


    @Override
    protected void onImageUpRest(FileUploader fileUpHelp) {
        // Marks the upload helper for consultation images before each upload.
        fileUpHelp.setConsultInfoImage();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.consult_pat_ll) { // 就诊人
            // Closes the keyboard on the message field before the patient picker opens.
            setInputMethod(false, consultMsgEt);
            onPatReq();
        } else if (id == R.id.consult_ill_ll) { // 病情
        } else if (id == R.id.consult_price_rl) { //价格
            // The popup is built on first use and reused afterwards. Each selection goes to
            // PriceSelectListener.
            if (popupDeptPrice == null) {
                popupDeptPrice = new PriceSelectPopup(this);
                popupDeptPrice.setOnPriceSelectListener(new PriceSelectListener());
            }
            popupDeptPrice.showLocation(Gravity.BOTTOM);
        }
    }


    @Override
    public void onBack(int what, Object obj, String error, String other) {
        // Dismissed for every callback, success or error, before the result code is checked.
        dialogDismiss();
        if (what == 126) {
            // Code 126 is this request's success result, and the cast relies on obj being a
            // DeptsConsultRes.
            DeptsConsultRes res = (DeptsConsultRes) obj;

            ConsultInfo consultInfo = res.consultInfo;

            int payFee = NumberUtil.parseInt(consultInfo.payFee);
            int countdown = res.payWaitSeconds;

            ConsultStatusEvent consultStatusEvent = new ConsultStatusEvent();
            // Posted before either branch runs, so listeners get it whether or not payment is
            // needed.
            consultStatusEvent.type = 8;
            EventBus.getDefault().post(consultStatusEvent);

            if (payFee == 0) {
                Class clazz = application.getActivityClass("BriroLinDetailsActivity");
                // Kind "1" maps to "3" and kind "2" to "5". Kind "3" keeps "", because the second
                // line only overrides the value when the kind is "2".
                String param = this.type.equals("1") ? "3" : "";
                param = this.type.equals("2") ? "5" : param;

                ActivityRouter.startActivity(clazz, new String[]{consultInfo.id, param});
                finish();
            } else {
                Class clazz = application.getActivityClass("PayConsultActivity");
                // The payment screen receives the kind, the consult id, the fee and the countdown
                // in seconds, all as strings.
                ActivityRouter.startActivity(clazz, new String[]{this.type, consultInfo.id, consultInfo.payFee + "", countdown + ""});
                finish();
            }
        }
        // The superclass still handles every code, including 126 after finish.
        super.onBack(what, obj, error, other);
    }


    @Override
    protected void onTextChanged(CharSequence s, int start, int before, int count) {
        // s is the whole current text, so its length is the total length.
        if (s.length() >= 500) {
            ToastUtil.showToast("输入内容500以内");
        }
    }


    @Override
    protected void optionCard(IllPatRes res) {
        // The base class handles the chosen card first; then the patient label and patCard are
        // updated.
        super.optionCard(res);
        setPat(res);
    }


    /**
     * 选择就诊人通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PatCardEvent event) {
        // Events carry a target class name, and events meant for other screens are ignored.
        if (!event.isTarget(this.getClass().getName())) {
            return;
        }
        IllPatRes illPatRes = event.pat;
        // addCard runs before setPat so the base class stores the newly picked record as well as
        // showing it.
        addCard(illPatRes);
        setPat(illPatRes);
    }

    /**
     * 就诊人切换
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PatChangeEvent event) {
        if (!event.isTarget(this.getClass().getName())) {
            return;
        }
        // A switch discards the local choice and reloads the user's current patient record.
        setPat(application.getUserPat().patRecord);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(AuthStatusEvent event) {
        if (!event.isTarget(this.getClass().getName())) {
            return;
        }
        switch (event.type) {
            case 11://实名认证
                switch (event.status) {
                    case "failed"://认证失败
                        dialogDismiss();
                        break;
                    case "succeed"://认证成功
                        dialogDismiss();
                        // The local record is marked verified. When it is the user's own record,
                        // it is also written back to the application's UserPat so the app-wide
                        // copy matches, and then updateCard refreshes the base class.
                        patCard.setAuthStatus(true);

                        if (patCard.self) {
                            UserPat userPat = application.getUserPat();
                            userPat.setPatRes(patCard);
                            application.setUserPat(userPat);
                        }
                        updateCard(patCard);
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


    /**
     * This is null until the first tap on the price row.
     */
    private PriceSelectPopup popupDeptPrice;

    class PriceSelectListener implements PriceSelectPopup.PriceSelectCallback {

        @Override
        public void onPriceSelected(String s) {
            // The popup returns labels such as "20元". Stripping the suffix leaves "20", which
            // option parses; the label adds the suffix back.
            price = s.replace("元", "");
            consultPriceTv.setText(price + "元");
        }
    }


}
