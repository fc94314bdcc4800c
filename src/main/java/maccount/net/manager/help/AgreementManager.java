/*
 * Fetches the user agreement or the privacy policy through the help-details request by setting its
 * news title. Call setAgreement or setPrivacy before request.
 */
package maccount.net.manager.help;

import com.common.net.listener.RequestListener;

import dranodor.net.manager.help.HelpDetailsTask;

/**
 * 用户协议、隐私政策：news by title, 800 success (HelpDetailsRes), 801 failure.
 */
public class AgreementManager extends HelpDetailsTask {

    public AgreementManager(RequestListener listener) {
        super(listener);
    }

    public void setAgreement() {
        setNewsTitle("用户协议");
    }

    public void setPrivacy() {
        setNewsTitle("隐私政策");
    }
}
