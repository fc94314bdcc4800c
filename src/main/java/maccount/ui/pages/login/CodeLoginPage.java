/*
 * Phone-plus-SMS-code login page hosted by `MAccountLoginActivity`. `sendCode` checks the phone
 * and asks the code view for a code of type 2. The helper's result callback reports `show` to
 * `activity.codeLogin`, and an error reports `false`. The getters return "" until `onViewCreated`
 * has built the views, so the activity can read them at any time.
 */
package maccount.ui.pages.login;

import android.widget.EditText;
import android.widget.TextView;

import com.library.baseui.utils.text.ColorTextUtil;
import com.library.baseui.view.code.CodeVerifyHelper;

import maccount.R;
import maccount.ui.activity.account.MAccountLoginActivity;

import modulebase.ui.pages.MBaseViewPage;
import modulebase.ui.view.down.VerificationCodeView;
import modulebase.util.other.ToastUtil;

/**
 * 登录：手机号 + 短信验证码
 */
public class CodeLoginPage extends MBaseViewPage {

    /**
     * Kept only to report code results back to the login screen.
     */
    private MAccountLoginActivity activity;
    private EditText phoneEt, codeEt;
    private VerificationCodeView codeVc;

    public CodeLoginPage(MAccountLoginActivity activity, TextView loginTv) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onViewCreated() {
        setContentView(R.layout.maccount_page_login_code);
        phoneEt = (EditText) findViewById(R.id.phone_et);
        codeEt = (EditText) findViewById(R.id.code_et);
        codeVc = (VerificationCodeView) findViewById(R.id.code_vc);
        codeVc.setOnRequestCode(new RequestCodeListener());
    }

    public String getPhone() {
        return phoneEt == null ? "" : phoneEt.getText().toString();
    }

    /**
     * @return 验证码id, empty before a code was requested
     */
    public String getPhonePwd() {
        return codeVc == null ? "" : codeVc.getCodeCid();
    }

    /**
     * @return 输入的验证码
     */
    public String getImgValue() {
        return codeEt == null ? "" : codeEt.getText().toString();
    }

    /**
     * Checks the typed code; the answer goes to the screen's codeLogin(boolean).
     */
    public void checkImgCode(String code) {
        // `codeVc` is null until `onViewCreated` runs, so calling this earlier throws.
        codeVc.verifyCode(code);
    }

    class RequestCodeListener implements CodeVerifyHelper.OnRequestCodeListener {

        @Override
        public void sendCode(CodeVerifyHelper helper) {
            String phone = getPhone();
            if (!ColorTextUtil.isPhone(phone)) {
                ToastUtil.showToast("请输入正确的手机号码");
                return;
            }
            // This login flow sends 2, while the password screen sends 3.
            codeVc.requestCode(phone, 2);
        }

        @Override
        public void onRequestResult(boolean show, Object text) {
            activity.codeLogin(show);
        }

        @Override
        public void onRequestError(int codeId) {
            // Any request error is reported as a failed code login.
            activity.codeLogin(false);
        }
    }
}

