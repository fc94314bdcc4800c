/*
 * Final step of the password reset or change: the user sets the new password. It reads the code id
 * (`arg0`) and the code (`arg1`) from the intent and asks for the new password twice. Submit sends
 * the encrypted password with both values through `UpdatePasswordCall`. On result 300 it caches
 * the encrypted password and closes.
 */
package maccount.ui.activity.pwd;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import maccount.R;
import maccount.net.account.UpdatePasswordCall;

import modulebase.common.util.EncryptUtil;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.util.other.CacheUtil;
import modulebase.util.other.ToastUtil;

/**
 * describe 注册/忘记密码设置新密码（arg0 验证码id，arg1 验证码）
 */
public class MAccountPwdNewActivity extends MBaseNormalBar {

    private EditText passwordEt, passwordAgainEt;
    /**
     * Created once in `onCreate` and reused for every submit.
     */
    private UpdatePasswordCall call;
    /**
     * Kept from submit until `onBack`, so the success branch can cache it. If the user submits
     * again, the latest value wins.
     */
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maccount_activity_pwd_new);
        setBarColor();
        setBarBack();
        setBarTvText(1, "设置新密码");
        passwordEt = (EditText) findViewById(R.id.password_et);
        passwordAgainEt = (EditText) findViewById(R.id.password_again_et);
        findViewById(R.id.submit_tv).setOnClickListener(this);
        call = new UpdatePasswordCall(this);
    }

    @Override
    protected void onClick(int id) {
        if (id != R.id.submit_tv) {
            return;
        }
        password = passwordEt.getText().toString();
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast("请输入新密码");
            return;
        }
        // The comparison is exact, with no trimming, so trailing spaces count.
        if (!password.equals(passwordAgainEt.getText().toString())) {
            ToastUtil.showToast("两次输入的密码不一致");
            return;
        }
        // Arguments are passed in this order: encrypted password, code id, code.
        call.updatePassword(EncryptUtil.encrypt(password), getStringExtra("arg0"), getStringExtra("arg1"));
        call.request();
        dialogShow();
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        // Dismissed for every result, success or not.
        dialogDismiss();
        // On 300 the message handed to `super.onBack` is replaced. The cache receives the
        // encrypted form under `KEY_PASSWORD`, never the typed text.
        if (what == 300) {
            msg = "密码设置成功";
            CacheUtil.put(CacheUtil.KEY_PASSWORD, EncryptUtil.encrypt(password));
            finish();
        }
        super.onBack(what, obj, msg, other);
    }
}
