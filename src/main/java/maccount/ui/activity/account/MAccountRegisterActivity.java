/*
 * Runs the first registration step, taking a phone number and an SMS verification code. Edits to
 * the phone field and the code layout both reach onTextChanged, which enables the next button only
 * for a valid phone and a code of at least four characters. RequestCodeListener.sendCode asks
 * codeVc for a code. Submit stores phone and captcha in fields, shows a dialog and calls
 * codeVc.verifyCode. When onRequestResult reports success, it builds an MAccountRegisterReq from
 * those stored fields plus the code cid and opens MAccountRegisterDataActivity.
 */
package maccount.ui.activity.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.library.baseui.utils.text.ColorTextUtil;
import com.library.baseui.view.code.CodeVerifyHelper;

import maccount.R;
import maccount.net.req.account.MAccountRegisterReq;
import maccount.ui.activity.help.HelpUseInformActivity;

import modulebase.util.other.ActivityRouter;
import modulebase.util.other.ToastUtil;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.bean.MBaseWeb;
import modulebase.ui.view.down.CodeEditLayout;
import modulebase.ui.view.down.VerificationCodeView;

/**
 * describe 注册，验证码注册界面
 */

public class MAccountRegisterActivity extends MBaseNormalBar{

    /**
     * Submit button; onTextChanged keeps its selected and enabled state in step with input
     * validity.
     */
    private TextView nextTv;
    EditText phoneEt;
    VerificationCodeView codeVc;
    TextView codeMsgTv;
    CheckBox checkBox;
    CodeEditLayout codeLl;
    /**
     * Set at submit time and read later in onRequestResult, so the request carries the values that
     * were submitted, not whatever the fields hold when the callback fires.
     */
    private String phone, captcha;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maccount_activity_register);
        setAccountBarColor();
        setBarBack(R.drawable.maccount_back);
        setBarLineShow(false);
        initsView();
        // A phone passed as the "arg0" extra prefills the field; an empty or absent extra leaves
        // it blank.
        phone = getStringExtra("arg0");
        if (!TextUtils.isEmpty(phone)) {
            phoneEt.setText(phone);
        }
    }

    private void initsView() {
        phoneEt = (EditText) findViewById(R.id.phone_et);
        phoneEt.addTextChangedListener(new InputWatcher());
        codeVc = (VerificationCodeView) findViewById(R.id.code_vc);
        codeMsgTv = (TextView) findViewById(R.id.code_msg_tv);
        checkBox = (CheckBox) findViewById(R.id.checkBox);
        codeLl = (CodeEditLayout) findViewById(R.id.code_ll);
        // Every code edit re-runs the button check, so typing in either input can enable or
        // disable submit.
        codeLl.setOnCodeChangListener(new CodeChangeListener());
        codeLl.setCountDown(60);
        nextTv = (TextView) findViewById(R.id.register_in_button);
        nextTv.setOnClickListener(this);
        findViewById(R.id.protocol_tv).setOnClickListener(this);
        codeVc.setTextColors(new int[]{-16215041, -7104871});
        codeVc.setTextSize(15f);
        // Resets the code view before its request and countdown listeners are attached.
        codeVc.reset();
        codeVc.setOnRequestCode(new RequestCodeListener());
        codeVc.setOnCountDownListener(new CodeCountDownListener());

        phone = getStringExtra("arg0");
        phoneEt.setText(phone);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        // Checks run in order: agreement box, phone format, an existing code cid, then a non-empty
        // code. The first failure shows a toast and returns before the dialog opens.
        if (id == R.id.register_in_button) {
            phone = phoneEt.getText().toString();
            captcha = codeLl.getCode();
            if (!checkBox.isChecked()) {
                ToastUtil.showToast("" + getString(R.string.register_prompt));
                return;
            }
            if (!ColorTextUtil.isPhone(phone)) {
                ToastUtil.showToast("请输入正确的手号");
                return;
            }
            // An empty cid blocks submission; the same cid is copied into the request in
            // onRequestResult.
            if (TextUtils.isEmpty(codeVc.getCodeCid())) {
                ToastUtil.showToast("");
                return;
            }
            if (TextUtils.isEmpty(captcha)) {
                ToastUtil.showToast("");
                return;
            }
            // Both onRequestResult and onRequestError dismiss this dialog.
            dialogShow();
            codeVc.verifyCode(captcha);
            return;
        }
        if (id == R.id.protocol_tv){
            MBaseWeb mBaseWeb = new MBaseWeb();
            mBaseWeb.type = 4;
            ActivityRouter.startActivity(HelpUseInformActivity.class,mBaseWeb);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        String phone = phoneEt.getText().toString();
        String code = codeLl.getCode();

        // Only length is checked: "123" gives false and "1234" gives true.
        boolean benCode = !TextUtils.isEmpty(code)&&code.length()>=4;
        boolean benPhone = ColorTextUtil.isPhone(phone);
        if (benCode && benPhone) {
            nextTv.setSelected(true);
            nextTv.setEnabled(true);
        } else {
            nextTv.setSelected(false);
            nextTv.setEnabled(false);
        }
    }

    class CodeChangeListener implements CodeEditLayout.OnCodeChangeListener {
        @Override
        public void onCodeChanged(String code) {
            // The arguments are placeholders; onTextChanged reads both inputs directly and ignores
            // them.
            onTextChanged("", 0, 0, 0);
        }
    }

    /** 请求验证码 */
    class RequestCodeListener implements CodeVerifyHelper.OnRequestCodeListener {

        @Override
        public void sendCode(CodeVerifyHelper helper) {
            // Reads the field live, because a code can be requested before submit has stored
            // phone.
            String phone = phoneEt.getText().toString();
            if (!ColorTextUtil.isPhone(phone)) {
                ToastUtil.showToast("请输入正确的手机号码");
                return;
            }
            codeVc.requestCode(phone, 1);
        }

        @Override
        public void onRequestResult(boolean show, Object text) {
            dialogDismiss();
            // With show false the dialog is closed and the user stays on this screen.
            if (!show)
                return;
            MAccountRegisterReq req = new MAccountRegisterReq();
            req.captcha = captcha;
            req.cid = codeVc.getCodeCid();
            req.phone = phone;
            ActivityRouter.startActivity(MAccountRegisterDataActivity.class, req);
            // Finishing removes this step, so going back from the data screen skips it.
            finish();
        }

        @Override
        public void onRequestError(int codeId) {
            dialogDismiss();
        }
    }

    class CodeCountDownListener implements CodeVerifyHelper.OnCountDownListener {
        @Override
        public void onCountDownEnd() {
        }

        @Override
        public void showCodeMessage(String msg) {
            codeMsgTv.setText(msg + "");
        }

        @Override
        public void clearCodeMessage() {
            codeMsgTv.setText("");
        }
    }

}
