/*
 * Lets a user reset a forgotten password or change the current one, depending on the `arg0` extra.
 * The user types a phone number and requests an SMS code through the `VerificationCodeView`. The
 * "next" button then hands the typed code to that view. The view's `onRequestResult` callback
 * opens `MAccountPwdNewActivity` with the code id and the returned text, then closes this screen.
 * In change mode with a logged-in user, the phone is locked to the account's number and a logout
 * button appears. A result of 30012 in `onBack` clears the session and returns to the main screen.
 */
package maccount.ui.activity.pwd;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.library.baseui.utils.text.ColorTextUtil;
import com.library.baseui.view.code.CodeVerifyHelper;

import maccount.R;
import maccount.net.account.LogoutCall;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.view.down.VerificationCodeView;
import modulebase.util.other.ActivityRouter;
import modulebase.util.other.ToastUtil;

/**
 * describe 忘记密码（arg0 "forget_psw"）/ 设置：修改密码（手机号 + 验证码，再设置新密码）、退出登录
 */
public class MAccountPwdActivity extends MBaseNormalBar {

    /**
     * `phoneEt` is read only when a code is requested. `codeEt` is read only when "next" is
     * tapped.
     */
    private EditText phoneEt, codeEt;
    /**
     * `codeVc` owns the code id. `onClick` treats an empty id as "no code requested yet".
     */
    private VerificationCodeView codeVc;
    private TextView codeMsgTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maccount_activity_pwd);
        setBarColor();
        setBarBack();
        // A missing or different `arg0` gives change mode, because `equals` on the literal is
        // null-tolerant.
        boolean forget = "forget_psw".equals(getStringExtra("arg0"));
        setBarTvText(1, forget ? "忘记密码" : "修改密码");
        phoneEt = (EditText) findViewById(R.id.phone_et);
        codeEt = (EditText) findViewById(R.id.code_et);
        codeMsgTv = (TextView) findViewById(R.id.code_msg_tv);
        codeVc = (VerificationCodeView) findViewById(R.id.code_vc);
        codeVc.setOnRequestCode(new RequestCodeListener());
        codeVc.setOnCountDownListener(new CodeCountDownListener());
        findViewById(R.id.next_tv).setOnClickListener(this);
        // In forget mode, or when nobody is logged in, the phone stays editable and logout stays
        // hidden.
        if (!forget && application.isLogin()) {
            //修改密码：登录用户的手机号
            phoneEt.setText(application.getUserPat().patMobile);
            phoneEt.setEnabled(false);
            findViewById(R.id.logout_tv).setVisibility(View.VISIBLE);
            findViewById(R.id.logout_tv).setOnClickListener(this);
        }
    }

    @Override
    protected void onClick(int id) {
        // Logout sends the request and shows a progress dialog. `onBack` dismisses the dialog when
        // the result arrives.
        if (id == R.id.logout_tv) {
            //退出登录
            new LogoutCall(this).request();
            dialogShow();
            return;
        }
        if (id != R.id.next_tv) {
            return;
        }
        // The checks run in a fixed order: a code must have been requested, then a code must be
        // typed, and only then is it checked.
        if (TextUtils.isEmpty(codeVc.getCodeCid())) {
            ToastUtil.showToast("请先获取验证码");
            return;
        }
        String code = codeEt.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast("请输入验证码");
            return;
        }
        codeVc.verifyCode(code);
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        // Dismissed for every result, whether it came from logout or anything else.
        dialogDismiss();
        // 30012 clears stored user data and opens the activity registered under "MainActivity"
        // with the argument "1". It then finishes this screen, and `super.onBack` still runs
        // afterwards.
        if (what == 30012) {
            application.clearUserData();
            ActivityRouter.startActivity(application.getActivityClass("MainActivity"), "1");
            finish();
        }
        super.onBack(what, obj, msg, other);
    }

    class RequestCodeListener implements CodeVerifyHelper.OnRequestCodeListener {

        @Override
        public void sendCode(CodeVerifyHelper helper) {
            String phone = phoneEt.getText().toString();
            // An invalid number only shows a toast, so no code is requested.
            if (!ColorTextUtil.isPhone(phone)) {
                ToastUtil.showToast("请输入正确的手机号码");
                return;
            }
            // This flow sends 3 as the second argument, while the code login page sends 2.
            codeVc.requestCode(phone, 3);
        }

        @Override
        public void onRequestResult(boolean show, Object text) {
            // The code id goes on as `arg0` and the returned text as `arg1`, so `text` must be a
            // `String` or the cast throws. Finishing means back from the next screen skips this
            // one.
            ActivityRouter.startActivity(MAccountPwdNewActivity.class, codeVc.getCodeCid(), (String) text);
            finish();
        }

        @Override
        public void onRequestError(int codeId) {
        }
    }

    /**
     * Mirrors the code view's status messages into `codeMsgTv`.
     */
    class CodeCountDownListener implements CodeVerifyHelper.OnCountDownListener {
        @Override
        public void onCountDownEnd() {
        }

        @Override
        public void showCodeMessage(String msg) {
            codeMsgTv.setText(msg);
        }

        @Override
        public void clearCodeMessage() {
            codeMsgTv.setText("");
        }
    }
}
