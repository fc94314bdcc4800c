/*
 * Shows the user agreement in the web screen. onCreate requests it through AgreementManager. On
 * 800, onBack sets the bar title and loads either the source URL or the HTML body.
 */
package maccount.ui.activity.help;

import android.os.Bundle;

import dranodor.net.res.other.HelpDetailsRes;

import maccount.net.manager.help.AgreementManager;

import modulebase.ui.activity.MBaseWebFlyActivity;

/**
 * describe 用户协议（bean MBaseWeb type 4）
 */
public class HelpUseInformActivity extends MBaseWebFlyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AgreementManager manager = new AgreementManager(this);
        manager.setAgreement();
        manager.request();
        dialogShow();
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        dialogDismiss();
        // A null result, or any other code, only dismisses the dialog and passes through to the
        // base class.
        if (what == 800 && obj != null) {
            HelpDetailsRes res = (HelpDetailsRes) obj;
            setBarTvText(1, res.title);
            if ("URL".equals(res.newsType)) {
                setLoadingUrl(res.sourceUrl);
            } else {
                setLoadingHtmlData(res.content);
            }
        }
        super.onBack(what, obj, msg, other);
    }
}
