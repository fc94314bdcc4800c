/*
 * Gathers the inputs for a video consult request to the doctor passed in as "arg0": the patient,
 * an optional illness name, a required description, a hoped-for time and the ids of uploaded
 * attachments. The patient starts as the stored user's record and can be replaced through
 * optionCard or targeted EventBus events. Submitting is blocked by a hint dialog until that
 * patient is verified, and the verification result comes back as an AuthStatusEvent of type 10.
 * When the create callback 600 arrives, a refresh event is posted and the user is routed on by
 * fee. The activity registers with EventBus in onCreate and unregisters in onDestroy.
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
import brirolin.net.manager.add.AddVideoConsultManager;
import brirolin.net.req.add.ConsultAddVideoReq;
import brirolin.net.res.details.DeptsConsultRes;
import brirolin.ui.page.ConsultRefreshEvent;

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
import modulebase.util.other.ActivityRouter;
import modulebase.util.other.ToastUtil;

import mpatcard.ui.activity.cards.CardBaseDataActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述:视频咨询快速提问
 */

public class MDocConsultVideoQuickActivity extends CardBaseDataActivity {

    /**
     * Views bound in initsView; the two LinearLayout rows and the price row get this activity as
     * their click listener.
     */
    private LinearLayout consultPatLl, consultIllLl;
    private TextView consultPatTv, consultTextTv, consultTipsTv, consultTagTv;
    private EditText consultIllEt, consultMsgEt, videoDateEt;
    private RelativeLayout consultPriceRl;

    /**
     * Created lazily and reused; dialogHintType records which content it shows so onDialogBack can
     * tell which button was meant.
     */
    private HintDialog dialogHint;
    private int dialogHintType;
    /**
     * docId comes from extra "arg0" and goes into each request; docName comes from "arg1" and is
     * only displayed in the tag text.
     */
    private String docId, docName;
    private AddVideoConsultManager consultAddVideoManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdoc_consult_quick);
        setBarColor();
        setBarBack();
        setBarTvText(1, "视频咨询");
        setBarTvText(2, "立即提问");
        // initsView has to run before setPat and the tag and tips text, because they write into
        // the views it binds.
        initsView();

        docId = getStringExtra("arg0");
        docName = getStringExtra("arg1");

        consultMsgEt.addTextChangedListener(new BaseCompatActivity.InputWatcher());
        consultAddVideoManager = new AddVideoConsultManager(this);

        // patCard is the inherited field used by option and the auth handler; setPat reads its
        // fields directly, so the stored record must be present here.
        patCard = application.getUserPat().patRecord;
        setPat(patCard);

        consultTagTv.setText(docName);
        consultTipsTv.setText("请务必保证填写资料的真实、详细；医生会在48小时内为您安排时间，否则将为您退款。");

        initPhotoView();
        // The three @Subscribe handlers receive events only after this registration.
        EventBus.getDefault().register(this);
    }

    public void initsView() {
        consultTipsTv = (TextView) findViewById(R.id.consult_tips_tv);
        consultTagTv = (TextView) findViewById(R.id.consult_tag_tv);
        consultPatLl = (LinearLayout) findViewById(R.id.consult_pat_ll);
        consultPatTv = (TextView) findViewById(R.id.consult_pat_tv);
        consultIllLl = (LinearLayout) findViewById(R.id.consult_ill_ll);
        consultIllEt = (EditText) findViewById(R.id.consult_ill_et);
        consultPriceRl = (RelativeLayout) findViewById(R.id.consult_price_rl);
        consultMsgEt = (EditText) findViewById(R.id.consult_msg_et);
        videoDateEt = (EditText) findViewById(R.id.video_date_et);
        consultTextTv = (TextView) findViewById(R.id.consult_text_tv);

        consultPatLl.setOnClickListener(this);
        consultIllLl.setOnClickListener(this);
        consultPriceRl.setOnClickListener(this);

        // The price row and the review section are hidden on this screen, even though the price
        // row was given a click listener above.
        findViewById(R.id.consult_price_rl).setVisibility(View.GONE);
        findViewById(R.id.review_ll).setVisibility(View.GONE);

        // Colors and texts pair up by index: the middle segment, the document types, is red and
        // both sides are dark grey.
        String[] colors = {
                "#333333", "#E94746",
                "#333333"
        };
        String[] texts = {
                "如有",
                "处方照片、症状照片、病历、检查单",
                "可在下方上传，以便医生进一步准确的了解您的病情"
        };
        Spanned textSpa = ColorTextUtil.getColorText(colors, texts);
        consultTextTv.setText(textSpa);
    }

    @Override
    protected void onImageUpComplete(AttaRes attaRes, String path) {
        // Empty strings are passed when the upload returned no attachment, so onComplete still
        // runs for the local path.
        String id = "";
        String attaUrl = "";

        if (attaRes != null) {
            id = attaRes.id;
            attaUrl = attaRes.getUrl();
        }
        onComplete(path, id, attaUrl);
    }

    @Override
    protected void onInputHide() {
        InputUtil.hideInput(consultIllEt);
        InputUtil.hideInput(consultMsgEt);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the verification screen.
        onCheckIdentityCard();
    }

    /**
     * 显示就诊人
     */
    private void setPat(IllPatRes patRes) {
        // Name, gender and age are joined with two and three spaces plus the 岁 suffix, e.g. "name
        // 男   30岁".
        consultPatTv.setText(patRes.commpatName + "  " + patRes.getPatGender() + "   " + patRes.getPatAge() + "岁");
    }


    @Override
    protected void option() {
        // A null result means a toast was already shown for a missing patient or an empty
        // description, and nothing is sent.
        ConsultAddVideoReq consultAddReq = getIssueData();
        if (consultAddReq == null) {
            return;
        }
        // Verification is checked only after the form passes, so form errors are reported first;
        // an unverified patient gets dialog type 3 instead of a request.
        if (!patCard.isAuthStatusTest()) {
            onDialogHint(3);
            return;
        }
        // docId is filled in here, not in getIssueData.
        consultAddReq.docId = docId;
        // The progress dialog is dismissed in onBack, which runs for each result of this request.
        dialogShow();
        consultAddVideoManager.setData(consultAddReq, patCard);
        consultAddVideoManager.request();
    }

    private void onDialogHint(int type) {
        dialogHintType = type;
        if (dialogHint == null) {
            dialogHint = new HintDialog(this);
            dialogHint.setOnDialogBackListener(this);
            dialogHint.setMsgGravity(Gravity.CENTER);
        }
        // Only type 3 sets content; any other type would show whatever content was set last.
        if (type == 3) {
            dialogHint.setContent("提示", "该就诊人没有实名认证，无法执行该操作", "取消", "去认证");
        }
        dialogHint.show();
    }

    @Override
    public void onDialogBack(int dialogId, int which, String... dateTimes) {
        // which == 2 is the second button, "去认证". Verification starts with code 10, which the
        // AuthStatusEvent handler checks. The progress dialog stays up until that handler sees
        // "succeed" or "failed".
        if (dialogHintType == 3 && which == 2) {
            dialogShow();
            application.startAuth(10, patCard.id);
        }
    }

    /**
     * 获取发送信息
     */
    private ConsultAddVideoReq getIssueData() {
        // Checks run in order, patient first and then description. hopeTime is copied even when
        // empty, while illnessName is set only when non-empty.
        ConsultAddVideoReq consultAddReq = new ConsultAddVideoReq();

        if (patCard == null) {
            ToastUtil.showToast("请选择就诊人");
            return null;
        }
        consultAddReq.consulterName = patCard.commpatName;
        consultAddReq.consulterMobile = patCard.commpatMobile;
        consultAddReq.consulterIdcard = patCard.commpatIdcard;
        consultAddReq.hopeTime = videoDateEt.getText().toString();
        String ill = consultIllEt.getText().toString();
        if (!TextUtils.isEmpty(ill)) {
            consultAddReq.illnessName = ill;
        }

        String msg = consultMsgEt.getText().toString();
        if (TextUtils.isEmpty(msg)) {
            ToastUtil.showToast("请填写病情信息");
            return null;
        }
        consultAddReq.consultContent = msg;

        // A null result from getIds leaves attaIdList at its default.
        ArrayList<String> ids = getIds();
        if (ids != null) {
            consultAddReq.attaIdList = ids;
        }

        return consultAddReq;
    }


    @Override
    protected void onImageUpRest(FileUploader imgCertify) {
        // Tags images uploaded from this screen as consult-info images.
        imgCertify.setConsultInfoImage();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.consult_pat_ll) {//切换就诊人
            // Hides the keyboard of the description field before the patient picker opens.
            setInputMethod(false, consultMsgEt);
            onPatReq();

        } else if (i == R.id.consult_ill_ll) {//关联疾病

        }
    }

    @Override
    public void onBack(int what, Object object, String msg, String other) {
        // Dismissed for every callback code, and super still receives each callback after the
        // switch.
        dialogDismiss();
        switch (what) {
            // 600 means the consult was created. payFee is parsed with NumberUtil.parseInt. Zero
            // opens the video details screen directly; any other price opens payment with "4", the
            // consult id, the fee and the wait seconds. Both branches close this screen.
            case 600://支付订单

                DeptsConsultRes consultInfoDTO = (DeptsConsultRes) object;

                ConsultInfo consultInfo = consultInfoDTO.consultInfo;
                int price = NumberUtil.parseInt(consultInfo.payFee);
                int waitSeconds = consultInfoDTO.payWaitSeconds;

                // Posted before the fee check, so ConsultRefreshEvent targets refresh for free and
                // paid consults alike.
                ConsultStatusEvent consultStatusEvent = new ConsultStatusEvent();//发送咨询状态通知
                consultStatusEvent.setTargets(ConsultRefreshEvent.class);
                consultStatusEvent.type = 8;
                EventBus.getDefault().post(consultStatusEvent);

                if (price == 0) {//免费
                    ActivityRouter.startActivityTop(application.getActivityClass("BriroLinDetailsVideoActivity"), consultInfo.id);
                    finish();

                } else {
                    ActivityRouter.startActivity(application.getActivityClass("PayConsultActivity"), "4", consultInfo.id, consultInfo.payFee + "", waitSeconds + "");
                    finish();
                }

                break;
        }
        super.onBack(what, object, msg, other);
    }

    @Override
    protected void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only warns and never truncates; the toast repeats on each change while the length is 500
        // or more.
        if (s.length() >= 500) {
            ToastUtil.showToast("输入内容500以内");
        }
    }

    @Override
    protected void optionCard(IllPatRes pat) {
        // The parent handles the chosen patient first, then the label is refreshed from it.
        super.optionCard(pat);
        setPat(pat);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PatCardEvent event) {
        // Events aimed at another class are ignored; the other two handlers filter the same way.
        if (!event.isTarget(getClass().getName())) return;

        // The picked patient is handed to addCard before the label shows it.
        addCard(event.pat);
        setPat(event.pat);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PatChangeEvent event) {
        if (!event.isTarget(getClass().getName())) return;

        // The label is rebuilt from the stored user's record, not from data in the event.
        setPat(application.getUserPat().patRecord);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(AuthStatusEvent event) {
        if (!event.isTarget(getClass().getName())) return;

        // 10 is the code passed to startAuth in onDialogBack.
        if (event.type == 10) {//就诊人
            String authStatus = event.status;
            switch (authStatus) {
                case "succeed":
                    dialogDismiss();
                    // Only the local record is marked verified. If it is the user's own record, it
                    // is also written back to the stored user so application.getUserPat().patRecord
                    // matches.
                    patCard.setAuthStatus(true);
                    if (patCard.self) {//自己
                        UserPat userPat = application.getUserPat();
                        userPat.setPatRes(patCard);
                        application.setUserPat(userPat);
                    }
                    // updateCard receives the record already marked as verified.
                    updateCard(patCard);
                    break;

                // On failure the patient stays unverified, so the next option call shows dialog
                // type 3 again.
                case "failed":
                    dialogDismiss();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
