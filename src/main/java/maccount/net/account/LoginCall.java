/*
 * Logs a patient in by password or by captcha over one reused MAccontLoginBeanReq. initRequest
 * creates and registers the request. One of the two login methods then fills it and sets its
 * service, and onRequest posts it through AccountApi.login. On success the token from the body
 * goes to TokenManager and the UserPatDTO is returned. Failures map to 506 or 501 depending on
 * resultInfo.
 */
package maccount.net.account;

import com.common.net.listener.RequestListener;

import maccount.net.req.account.MAccontLoginBeanReq;
import maccount.net.res.user.UserPatDTO;

import modulebase.net.manager.ApiRequest;
import modulebase.net.manager.ResultCallback;
import modulebase.net.manager.TokenManager;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class LoginCall extends ApiRequest {

    private MAccontLoginBeanReq loginReq;

    public LoginCall(RequestListener mNetCoreLink) {
        super(mNetCoreLink);
    }

    @Override
    protected void initRequest() {
        if (loginReq == null) loginReq = new MAccontLoginBeanReq();
        setRequest(loginReq);
    }

    /**
     * 密码登录
     *
     * @param patMobile   手机号
     * @param patPassword 密码
     */
    public void loginWithPassword(String patMobile, String patPassword, String deviceId) {
        // Clears the captcha fields first, so a request reused after a captcha attempt does not
        // send them along with the password.
        loginReq.cid = null;
        loginReq.captcha = null;
        loginReq.patMobile = patMobile;
        loginReq.patPassword = patPassword;
        loginReq.deviceId = deviceId;
        // The service string is what separates this login from the captcha login, since both use
        // the same request object and API method.
        loginReq.service = "smarthos.user.pat.login";
    }

    /**
     * 手机号、验证码登录
     *
     * @param patMobile 手机号
     * @param cid       验证码id
     * @param captcha   验证码
     */
    public void loginWithCaptcha(String patMobile, String deviceId, String captcha, String cid) {
        // Clears the password so a request reused after a password attempt sends only the captcha
        // credentials.
        loginReq.patPassword = null;
        loginReq.patMobile = patMobile;
        loginReq.captcha = captcha;
        loginReq.cid = cid;
        loginReq.deviceId = deviceId;
        loginReq.service = "smarthos.user.pat.captcha.login";
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        AccountApi mAccountApi = retrofit.create(AccountApi.class);

        final Call call = mAccountApi.login(getHeaders(), loginReq);
        call.enqueue(new ResultCallback<MBaseResultObject<UserPatDTO>>(this, call, loginReq) {
            @Override
            public int getFailureCode(int resultCode, String resultInfo) {
                // Example: resultInfo "12020117" yields 506, and any other value yields 501. The
                // constant is written first so a null resultInfo gives 501 instead of throwing.
                if ("12020117".equals(resultInfo)) {
                    return 506;
                }
                return 501;
            }

            @Override
            public Object getObject(Response<MBaseResultObject<UserPatDTO>> response) {
                MBaseResultObject object = response.body();
                UserPatDTO obj = (UserPatDTO) object.obj;
                // The token comes from the body's top level, not from obj, and is stored before
                // the user object is returned.
                TokenManager.setToken(object.token);
                return obj;
            }
        });
    }


}
