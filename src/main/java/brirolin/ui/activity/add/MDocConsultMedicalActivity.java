/*
 * Shows a form for sending a doctor a text-and-image consultation about abnormal health-check
 * findings, and submits it. onCreate reads a MedicalConsultBean extra to fill the doctor card and
 * exam description, then selects the stored user's patient record as the current patCard. On
 * submit the form content, patient identity and uploaded image ids become a ConsultIssueReq; an
 * unverified patient is first sent through the real-name flow (dialog type 3, auth type 9), and an
 * AuthStatusEvent reports back. A reply of type 126 posts a ConsultStatusEvent and opens either
 * the consultation details or the payment screen, depending on the fee. EventBus registration in
 * onCreate is paired with unregistration in onDestroy.
 */
package brirolin.ui.activity.add;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.baseui.activity.BaseCompatActivity;
import com.library.baseui.utils.text.ColorTextUtil;
import com.library.baseui.utils.number.NumberUtil;

import java.util.ArrayList;

import brirolin.R;
import brirolin.net.manager.consult.AddDeptsConsultManager;
import brirolin.net.req.add.ConsultIssueReq;
import brirolin.net.res.details.DeptsConsultRes;

import modulebase.util.image.ImageLoader;
import modulebase.util.other.ActivityRouter;
import modulebase.util.other.GenderUtil;
import modulebase.util.other.ToastUtil;
import modulebase.data.consult.ConsultInfo;
import modulebase.net.res.loading.AttaRes;
import modulebase.net.res.pat.IllPatRes;
import modulebase.net.res.pat.UserPat;
import modulebase.net.upload.FileUploader;
import modulebase.ui.event.AuthStatusEvent;
import modulebase.ui.event.ConsultStatusEvent;
import modulebase.ui.event.PatCardEvent;
import modulebase.ui.event.PatChangeEvent;
import modulebase.ui.util.InputUtil;
import modulebase.ui.bean.MedicalConsultBean;
import modulebase.ui.win.dialog.HintDialog;

import mpatcard.ui.activity.cards.CardBaseDataActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * patCard is assigned here but not declared in this class, so it is inherited from
 * CardBaseDataActivity, which also supplies the image and card hooks overridden below.
 */
public class MDocConsultMedicalActivity extends CardBaseDataActivity {

    private AddDeptsConsultManager addDeptsConsultManager;
    private TextView consultTagTv;
    private LinearLayout consultPatLl;
    private TextView consultPatTv;
    private TextView medicalDescribeTv;
    private TextView medicalContentTv;
    private EditText consultMsgEt;

    private ImageView docIv;
    private TextView docNameTv;
    private TextView docDeptTv;
    private TextView docScTv;
    private TextView docPriceTv;

    private MedicalConsultBean medicalBean;
    private HintDialog dialogHint;
    /**
     * Records which hint the dialog is showing, so onDialogBack can tell what the button press
     * means; only type 3 is used.
     */
    private int dialogHintType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdoc_consult_medical);
        setBarColor();
        setBarBack();
        setBarTvText(1, "图文咨询");

        consultTagTv = (TextView) findViewById(R.id.consult_tag_tv);
        consultPatLl = (LinearLayout) findViewById(R.id.consult_pat_ll);
        consultPatTv = (TextView) findViewById(R.id.consult_pat_tv);
        medicalDescribeTv = (TextView) findViewById(R.id.medical_describe_tv);
        medicalContentTv = (TextView) findViewById(R.id.medical_content_tv);
        consultMsgEt = (EditText) findViewById(R.id.consult_msg_et);

        docIv = (ImageView) findViewById(R.id.doc_iv);
        docNameTv = (TextView) findViewById(R.id.doc_name_tv);
        docDeptTv = (TextView) findViewById(R.id.doc_dept_tv);
        docScTv = (TextView) findViewById(R.id.doc_sc_tv);
        docPriceTv = (TextView) findViewById(R.id.doc_price_tv);
        findViewById(R.id.submit_ll).setOnClickListener(this);
        consultPatLl.setOnClickListener(this);
        // Loads medicalBean, which getIssueData and onSubmit read later.
        setData();
        //输入限制
        consultMsgEt.addTextChangedListener(new BaseCompatActivity.InputWatcher());
        addDeptsConsultManager = new AddDeptsConsultManager(this);
        // setPat dereferences its argument, so the stored user's patRecord must be non-null here.
        setPat(application.getUserPat().patRecord);
        initPhotoView();

        // Subscribers below filter events by this class name, so other registered screens ignore
        // events meant for this one.
        EventBus.getDefault().register(this);
    }

    private void setData() {
        medicalBean = (MedicalConsultBean) getObjectExtra("bean");
        // An empty bean replaces a missing extra, so later reads of medicalBean do not hit null;
        // the views then show the bean's default values.
        if (medicalBean == null) {
            medicalBean = new MedicalConsultBean();
        }
        consultTagTv.setText(medicalBean.docName);
        String format = "以下是我的体检异常描述（报告日期为%s，您可在第一栏的院内报告中查看我的体检报告）：";
        // medicalTime fills the single %s; a null value is printed as the text "null".
        String describe = String.format(format, medicalBean.medicalTime);
        medicalDescribeTv.setText(describe);
        medicalContentTv.setText(medicalBean.medicalDetails);

        ImageLoader.loadImage(this, medicalBean.docAvatar,
                GenderUtil.getDefaultAvatar(medicalBean.docGender), docIv);
        docNameTv.setText(ColorTextUtil.getSpannedText(new String[]{medicalBean.docName + "   "},
                new String[]{medicalBean.docTitle}));
        docDeptTv.setText(medicalBean.docDeptName + "   " + medicalBean.docHosName);
        docScTv.setText(medicalBean.docSc);
        // With docPrice 20 and replyNumber 3 the label is "(咨询费20元/3条)"; with replyNumber 0 the
        // suffix is empty and it reads "(咨询费20元)".
        String suffix = medicalBean.replyNumber > 0 ? "/" + medicalBean.replyNumber + "条" : "";
        docPriceTv.setText("(咨询费" + medicalBean.docPrice + "元" + suffix + ")");

    }

    @Override
    protected void onImageUpComplete(AttaRes attaRes, String fileUri) {
        // If the upload response is null, onComplete still runs with the local uri and empty id
        // and url strings.
        String idStr = "";
        String urlStr = "";
        if (attaRes != null) {
            idStr = attaRes.id;
            urlStr = attaRes.getUrl();
        }
        onComplete(fileUri, idStr, urlStr);
    }


    @Override
    protected void onInputHide() {
        InputUtil.hideInput(consultMsgEt);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the identity-card check on every resume, including after returning from the auth
        // screen.
        onCheckIdentityCard();
    }

    private void setPat(IllPatRes patCard) {
        this.patCard = patCard;
        consultPatTv.setText(patCard.commpatName + "  " +
                patCard.getPatGender() + "   " + patCard.getPatAge() + "岁");
    }


    private void onDialogHint(int type) {
        dialogHintType = type;
        if (dialogHint == null) {
            dialogHint = new HintDialog(this);
            dialogHint.setOnDialogBackListener(this);
            dialogHint.setMsgGravity(Gravity.CENTER);
        }
        // Only type 3 sets text; any other type would show whatever content the dialog held
        // before.
        if (type == 3) {
            dialogHint.setContent("提示", "该就诊人没有实名认证，无法执行该操作", "取消", "去认证");
        }
        dialogHint.show();
    }

    @Override
    public void onDialogBack(int dialogId, int which, String... tags) {
        // which 2 is treated as the confirm choice. The progress dialog opened here stays up until
        // the AuthStatusEvent handler dismisses it, and code 9 matches the case checked there.
        if (dialogHintType == 3 && which == 2) {
            dialogShow();
            application.startAuth(9, patCard.id);
        }
    }

    private ConsultIssueReq getIssueData() {
        ConsultIssueReq issueReq = new ConsultIssueReq();
        // Without a selected patient the user is told to pick one, and null stops onSubmit.
        if (patCard == null) {
            ToastUtil.showToast("请选择就诊人");
            return null;
        }
        issueReq.consulterName = patCard.commpatName;
        issueReq.consulterMobile = patCard.commpatMobile;
        issueReq.consulterIdcard = patCard.commpatIdcard;
        // The exam details and the typed message are joined with no separator, so "A" and "B"
        // become "AB".
        issueReq.consultContent = medicalBean.medicalDetails + consultMsgEt.getText().toString();
        ArrayList<String> ids = getIds();
        // A null id list leaves attaIdList at the request's default.
        if (ids != null) {
            issueReq.attaIdList = ids;
        }
        return issueReq;
    }

    @Override
    protected void onImageUpRest(FileUploader fileUploader) {
        fileUploader.setConsultInfoImage();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.consult_pat_ll) {
            setInputMethod(false, consultMsgEt);
            onPatReq();
        } else if (i == R.id.submit_ll) {
            onSubmit();
        }
    }

    private void onSubmit() {
        ConsultIssueReq issueReq = getIssueData();
        if (issueReq == null) {
            return;
        }
        // Auth is checked after the request is built but before docId is set and it is sent, so an
        // unverified patient gets the dialog and nothing is submitted.
        if (!patCard.isAuthStatusTest()) {
            //未实名认证
            onDialogHint(3);
            return;
        }
        issueReq.docId = medicalBean.docId;
        addDeptsConsultManager.setDocConsultReq(issueReq);
        // The progress dialog is dismissed at the top of onBack, whatever the reply type.
        dialogShow();
        addDeptsConsultManager.request();
    }

    @Override
    public void onBack(int type, Object data, String msg, String other) {
        dialogDismiss();
        // payFee is parsed to an int: "0" opens the details screen with the id and "5", while "30"
        // opens the payment screen with "1", the id, "30" and the seconds left to pay. Both
        // branches close this screen.
        if (type == 126) {
            DeptsConsultRes consultRes = (DeptsConsultRes) data;
            ConsultInfo consultInfo = consultRes.consultInfo;
            int payFee = NumberUtil.parseInt(consultInfo.payFee);
            int restTime = consultRes.payWaitSeconds;
            ConsultStatusEvent consultStatusEvent = new ConsultStatusEvent();
            consultStatusEvent.type = 8;
            EventBus.getDefault().post(consultStatusEvent);
            if (payFee == 0) {
                Class consultDetails = application.getActivityClass("BriroLinDetailsActivity");
                ActivityRouter.startActivity(consultDetails, new String[]{consultInfo.id, "5"});
                finish();
            } else {
                Class payConsult = application.getActivityClass("PayConsultActivity");
                ActivityRouter.startActivity(payConsult, new String[]
                        {"1", consultInfo.id, consultInfo.payFee + "", restTime + ""});
                finish();
            }
        }
        // Runs for every reply type, including 126, after this class's own handling.
        super.onBack(type, data, msg, other);
    }


    @Override
    protected void onTextChanged(CharSequence s, int start, int before, int count) {
        // The toast fires only when the length equals exactly 500, not for longer text.
        if (s.length() == 500) {
            ToastUtil.showToast("输入内容500以内");
        }
    }

    @Override
    protected void optionCard(IllPatRes bean) {
        super.optionCard(bean);
        setPat(bean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PatCardEvent event) {
        if (!event.isTarget(getClass().getName())) {
            return;
        }
        // The new card is added to the base class's list first, then made the current patient.
        addCard(event.pat);
        setPat(event.pat);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PatChangeEvent event) {
        if (!event.isTarget(getClass().getName())) {
            return;
        }
        // Reloads the stored user's patient record as the current patient.
        UserPat userPat = application.getUserPat();
        setPat(userPat.patRecord);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(AuthStatusEvent event) {
        if (!event.isTarget(getClass().getName())) {
            return;
        }
        // Only auth type 9 is handled, the code passed to startAuth in onDialogBack.
        switch (event.type) {
            case 9:
                switch (event.status) {
                    case "succeed":
                        dialogDismiss();
                        // The patient is marked verified locally. If it is the user's own record,
                        // it is also written back to the stored user so later reads from
                        // application see the new status.
                        patCard.setAuthStatus(true);
                        //更新保存就诊人
                        if (patCard.self) {
                            //本人
                            UserPat userPat = application.getUserPat();
                            userPat.setPatRes(patCard);
                            application.setUserPat(userPat);
                        }
                        updateCard(patCard);
                        break;
                    case "failed":
                        // On failure only the progress dialog closes; patCard stays unverified, so
                        // the next submit shows the dialog again.
                        dialogDismiss();
                        break;
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
