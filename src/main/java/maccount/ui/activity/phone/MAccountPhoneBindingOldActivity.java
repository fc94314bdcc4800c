/*
 * Rebinds the account to a new phone. Each number has a VerificationCodeView whose request sends a
 * captcha. Submit checks that both cids exist and both codes are entered, then sends them with the
 * new number through PhoneBindingCall. On 30101 the new number is saved into the user and the
 * phone cache, and the screen closes.
 */
package maccount.ui.activity.phone;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.library.baseui.utils.text.ColorTextUtil;
import com.library.baseui.view.code.CodeVerifyHelper;

import maccount.R;
import maccount.net.account.PhoneBindingCall;

import modulebase.net.res.pat.UserPat;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.view.down.VerificationCodeView;
import modulebase.util.other.CacheUtil;
import modulebase.util.other.ToastUtil;

/**
 * describe 绑定手机：原手机号验证码 + 新手机号验证码
 */
public class MAccountPhoneBindingOldActivity extends MBaseNormalBar {

    private EditText oldCodeEt, newPhoneEt, newCodeEt;
    private VerificationCodeView oldCodeVc, newCodeVc;
    private PhoneBindingCall bindingCall;
    /**
     * Kept from submit so onBack stores the number that was actually sent, even if the field has
     * changed since.
     */
    private String newPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maccount_activity_phone_binding);
        setBarColor();
        setBarBack();
        setBarTvText(1, "绑定手机");
        // Final so the code listeners can read it; with no user, the screen shows and requests
        // with an empty number.
        final UserPat pat = application.getUserPat();
        ((TextView) findViewById(R.id.old_phone_tv)).setText(pat == null ? "" : pat.patMobile);
        oldCodeEt = (EditText) findViewById(R.id.old_code_et);
        newPhoneEt = (EditText) findViewById(R.id.new_phone_et);
        newCodeEt = (EditText) findViewById(R.id.new_code_et);
        oldCodeVc = (VerificationCodeView) findViewById(R.id.old_code_vc);
        newCodeVc = (VerificationCodeView) findViewById(R.id.new_code_vc);
        oldCodeVc.setOnRequestCode(new CodeListener() {
            @Override
            public void sendCode(CodeVerifyHelper helper) {
                // The old number is not checked here; it comes from the logged-in user.
                oldCodeVc.requestCode(pat == null ? "" : pat.patMobile, 4);
            }
        });
        newCodeVc.setOnRequestCode(new CodeListener() {
            @Override
            public void sendCode(CodeVerifyHelper helper) {
                String phone = newPhoneEt.getText().toString();
                // The new number is checked before a code is requested for it, so no code request
                // goes to a malformed number.
                if (!ColorTextUtil.isPhone(phone)) {
                    ToastUtil.showToast("请输入正确的手机号码");
                    return;
                }
                newCodeVc.requestCode(phone, 4);
            }
        });
        findViewById(R.id.submit_tv).setOnClickListener(this);
        bindingCall = new PhoneBindingCall(this);
    }

    @Override
    protected void onClick(int id) {
        if (id != R.id.submit_tv) {
            return;
        }
        newPhone = newPhoneEt.getText().toString();
        String oldCode = oldCodeEt.getText().toString();
        String newCode = newCodeEt.getText().toString();
        // Both cids are checked before the typed codes, so a code that was never requested is
        // reported first.
        if (TextUtils.isEmpty(oldCodeVc.getCodeCid()) || TextUtils.isEmpty(newCodeVc.getCodeCid())) {
            ToastUtil.showToast("请先获取验证码");
            return;
        }
        if (TextUtils.isEmpty(oldCode) || TextUtils.isEmpty(newCode)) {
            ToastUtil.showToast("请输入验证码");
            return;
        }
        bindingCall.bindPhone(oldCodeVc.getCodeCid(), oldCode, newCodeVc.getCodeCid(), newCode, newPhone);
        bindingCall.request();
        dialogShow();
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        dialogDismiss();
        if (what == 30101) {
            msg = "绑定成功";
            UserPat pat = application.getUserPat();
            // Updates the stored user and the phone cache so later screens show the new number.
            pat.patMobile = newPhone;
            application.setUserPat(pat);
            CacheUtil.put(CacheUtil.KEY_PHONE, newPhone);
            finish();
        }
        super.onBack(what, obj, msg, other);
    }

    /** The code of a phone; the screen's request sends it with its cid. */
    abstract class CodeListener implements CodeVerifyHelper.OnRequestCodeListener {

        @Override
        public void onRequestResult(boolean show, Object text) {
        }

        @Override
        public void onRequestError(int codeId) {
        }
    }
}
