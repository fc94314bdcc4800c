/*
 * Help and feedback screen. onCreate loads the 使用帮助 article through HelpDetailsTask and prepares a
 * FeedbackManager; submit sends non-empty text. onBack shows the article on 800 and closes the
 * screen on 300, and other codes go to the base class.
 */
package maccount.ui.activity.help;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import dranodor.net.manager.help.HelpDetailsTask;
import dranodor.net.res.other.HelpDetailsRes;

import maccount.R;
import maccount.net.manager.help.FeedbackManager;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.util.other.ToastUtil;

/**
 * describe 帮助与意见反馈：使用帮助，提交意见
 */
public class HelpActivity extends MBaseNormalBar {

    private EditText contentEt;
    private FeedbackManager feedbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maccount_activity_help);
        setBarColor();
        setBarBack();
        setBarTvText(1, "帮助与反馈");
        contentEt = (EditText) findViewById(R.id.feedback_et);
        findViewById(R.id.submit_tv).setOnClickListener(this);
        feedbackManager = new FeedbackManager(this);
        HelpDetailsTask helpTask = new HelpDetailsTask(this);
        helpTask.setNewsTitle("使用帮助");
        helpTask.request();
    }

    @Override
    protected void onClick(int id) {
        if (id != R.id.submit_tv) {
            return;
        }
        // Input is trimmed, so text made only of spaces counts as empty and is not sent.
        String content = contentEt.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast("请输入您的意见");
            return;
        }
        feedbackManager.setContent(content);
        feedbackManager.request();
        // The dialog is shown after the request is sent and hidden at the start of onBack.
        dialogShow();
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        // Runs for every reply, including the help article, whose request showed no dialog.
        dialogDismiss();
        switch (what) {
            case 800://使用帮助
                HelpDetailsRes res = (HelpDetailsRes) obj;
                // A missing article or body leaves help_tv unchanged rather than passing null to
                // Html.fromHtml.
                if (res != null && res.content != null) {
                    ((TextView) findViewById(R.id.help_tv)).setText(Html.fromHtml(res.content));
                }
                break;
            case 300:
                // The replaced msg is what super.onBack receives for this reply.
                msg = "提交成功，感谢您的反馈";
                finish();
                break;
        }
        super.onBack(what, obj, msg, other);
    }
}
