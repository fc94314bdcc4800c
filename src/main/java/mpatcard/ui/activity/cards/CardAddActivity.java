/*
 * Form for adding a patient by name, ID card number and mobile number. The add button checks the
 * fields, derives the gender from the ID number and sends an add through CardUpdateManager. The
 * reply arrives in onBack. On 712 it posts a PatCardEvent of type 1 carrying the new patient to
 * the screens named in RECEIVERS, then closes the form.
 */
package mpatcard.ui.activity.cards;

import android.os.Bundle;
import android.widget.EditText;

import org.greenrobot.eventbus.EventBus;

import card.ui.R;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.event.PatCardEvent;
import modulebase.util.other.ToastUtil;
import mpatcard.net.manager.card.CardUpdateManager;

/**
 * 添加就诊人；添加后通知选择就诊人的页面（PatCardEvent type 1）
 */
public class CardAddActivity extends MBaseNormalBar {

    /** 接收新就诊人的页面 */
    static final String[] RECEIVERS = {"CardsActivity", "ApplyContinuationActivity",
            "HospitaliPatQueryActivity", "HosRegisterConfirmActivity", "MDocConsultVideoQuickActivity",
            "MDocConsultQuickActivity", "MDocConsultMedicalActivity", "CopyApplyActivity",
            "PrescriptionPatActivity", "MRoomRegisterConfirmActivity", "MDocMDTOrdersActivity",
            "MDocMDTServiceActivity", "ReservationServiceActivity"};
    private EditText nameEt;
    private EditText idcardEt;
    private EditText mobileEt;
    private CardUpdateManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mpatcard_activity_card_add);
        setBarBack();
        setBarTvText(1, "添加就诊人");
        nameEt = (EditText) findViewById(R.id.pat_name_et);
        idcardEt = (EditText) findViewById(R.id.pat_idcard_et);
        mobileEt = (EditText) findViewById(R.id.pat_mobile_et);
        findViewById(R.id.pat_add_tv).setOnClickListener(this);
        // The screen is the listener, so the manager's replies arrive in onBack.
        manager = new CardUpdateManager(this);
    }

    @Override
    protected void onClick(int id) {
        // Only the add button is handled here.
        if (id != R.id.pat_add_tv) {
            return;
        }
        String name = nameEt.getText().toString().trim();
        String idcard = idcardEt.getText().toString().trim();
        String mobile = mobileEt.getText().toString().trim();
        if (name.length() == 0) {
            ToastUtil.showToast("请输入姓名");
            return;
        }
        // Only lengths are checked: 18 characters for the ID number and 11 for the mobile number.
        if (idcard.length() != 18) {
            ToastUtil.showToast("请输入正确的身份证号");
            return;
        }
        if (mobile.length() != 11) {
            ToastUtil.showToast("请输入正确的手机号");
            return;
        }
        // 身份证第17位：单数男，双数女
        String gender = (idcard.charAt(16) - '0') % 2 == 1 ? "M" : "F";
        // Gender example: a 17th character of '7' gives 7 % 2 = 1, so "M"; '4' gives 0, so "F".
        // "CN" is sent as the ID type for every patient added here.
        manager.setAdd(name, mobile, idcard, "CN", gender);
        // The progress dialog stays up until onBack dismisses it.
        dialogShow();
        manager.request();
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        dialogDismiss();
        // 712 is the add success; a failure (713) only closes the dialog and goes on to
        // super.onBack.
        if (what == 712) {
            PatCardEvent event = new PatCardEvent();
            event.type = 1;
            // The cast holds because CardUpdateManager reports an add with the returned patient
            // from obj.
            event.pat = (IllPatRes) obj;
            event.setTargets((Object[]) RECEIVERS);
            EventBus.getDefault().post(event);
            ToastUtil.showToast("添加成功");
            finish();
        }
        // Every reply, success or not, is also passed to the base class.
        super.onBack(what, obj, msg, other);
    }
}
