/*
 * Binds a phone number, which needs captcha pairs for both the current and the new number.
 * initRequest creates one PhoneBindingReq and reuses it, and bindPhone fills in all five fields.
 * onRequest posts the request through AccountApi.phoneBinding. The callback returns the body as
 * the base class unwraps it and uses fixed codes 30101 and 30112.
 */
package maccount.net.account;

import com.common.net.listener.RequestListener;

import maccount.net.req.account.PhoneBindingReq;

import modulebase.net.manager.ApiRequest;
import modulebase.net.manager.ResultCallback;
import modulebase.net.res.MBaseResult;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PhoneBindingCall extends ApiRequest {

    private PhoneBindingReq phoneBindingReq;

    public PhoneBindingCall(RequestListener mNetCoreLink) {
        super(mNetCoreLink);
    }

    @Override
    protected void initRequest() {
        if (phoneBindingReq == null) phoneBindingReq = new PhoneBindingReq();
        setRequest(phoneBindingReq);
    }

    /**
     * 手机号绑定
     *
     * @param cid       验证码id
     * @param captcha   验证码
     * @param newCid    新手机号码的验证码id
     * @param newCaptcha 新手机号码的验证码
     * @param patMobile   手机号
     */
    public void bindPhone(String cid, String captcha, String newCid, String newCaptcha, String patMobile) {
        // Each call overwrites every field, so all five values must be supplied together;
        // initRequest must have run first.
        phoneBindingReq.cid = cid;
        phoneBindingReq.captcha = captcha;
        phoneBindingReq.newCid = newCid;
        phoneBindingReq.newCaptcha = newCaptcha;
        phoneBindingReq.patMobile = patMobile;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        AccountApi mAccountApi = retrofit.create(AccountApi.class);

        final Call call = mAccountApi.phoneBinding(getHeaders(), phoneBindingReq);
        // Among the account calls in this document, only this one also hands tag to
        // ResultCallback.
        call.enqueue(new ResultCallback<MBaseResult>(this, call, phoneBindingReq, tag) {

            @Override
            public Object getObject(Response<MBaseResult> response) {
                return super.getObject(response);
            }

            @Override
            public int getSuccessCode(int resultCode) {
                // Fixed codes that ignore the server's values: 30101 for success and 30112 for any
                // failure, whatever resultInfo holds.
                return 30101;
            }

            @Override
            public int getFailureCode(int resultCode, String resultInfo) {
                return 30112;
            }
        });
    }
}
