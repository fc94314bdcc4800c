/*
 * Phone-plus-password login page. It prefills the phone from the cache, and its getters return ""
 * until the views exist.
 */
package maccount.ui.pages.login;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import maccount.R;

import modulebase.ui.pages.MBaseViewPage;
import modulebase.util.other.CacheUtil;

/**
 * 登录：手机号 + 密码
 */
public class PwdLoginPage extends MBaseViewPage {

    private EditText phoneEt, passwordEt;

    public PwdLoginPage(Context context, TextView loginTv) {
        super(context);
    }

    @Override
    protected void onViewCreated() {
        setContentView(R.layout.maccount_page_login_pwd);
        phoneEt = (EditText) findViewById(R.id.phone_et);
        passwordEt = (EditText) findViewById(R.id.password_et);
        // Shows the phone stored under `KEY_PHONE` by earlier code.
        phoneEt.setText(CacheUtil.get(CacheUtil.KEY_PHONE));
    }

    public String getPhone() {
        return phoneEt == null ? "" : phoneEt.getText().toString();
    }

    public String getPassword() {
        return passwordEt == null ? "" : passwordEt.getText().toString();
    }
}
