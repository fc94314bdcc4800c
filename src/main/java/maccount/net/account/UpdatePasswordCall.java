/*
 * Changes the password after captcha verification. initRequest creates one UpdatePasswordReq and
 * reuses it, and updatePassword fills in the three fields. onRequest posts the request through
 * AccountApi.updatePassword. On success the string in obj is saved through TokenManager and also
 * returned, so the listener gets the same value.
 */
package maccount.net.account;

import com.common.net.listener.RequestListener;

import maccount.net.req.account.UpdatePasswordReq;

import modulebase.net.manager.ApiRequest;
import modulebase.net.manager.ResultCallback;
import modulebase.net.manager.TokenManager;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class UpdatePasswordCall extends ApiRequest {

    private UpdatePasswordReq updatePasswordReq;

    public UpdatePasswordCall(RequestListener mNetCoreLink) {
        super(mNetCoreLink);
    }

    @Override
    protected void initRequest() {
        if (updatePasswordReq == null) updatePasswordReq = new UpdatePasswordReq();
        setRequest(updatePasswordReq);
    }

    /**
     * 修改密码
     *
     * @param patPassword 用户密码
     * @param cid         验证码id
     * @param captcha     验证码
     */
    public void updatePassword(String patPassword, String cid, String captcha) {
        // Overwrites all three fields together; updatePasswordReq must already exist from
        // initRequest.
        updatePasswordReq.patPassword = patPassword;
        updatePasswordReq.cid = cid;
        updatePasswordReq.captcha = captcha;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        AccountApi mAccountApi = retrofit.create(AccountApi.class);

        final Call call = mAccountApi.updatePassword(getHeaders(), updatePasswordReq);
        call.enqueue(new ResultCallback<MBaseResultObject<String>>(this, call, updatePasswordReq) {

            @Override
            public Object getObject(Response<MBaseResultObject<String>> response) {
                // Here the token sits in obj, unlike login and register, where it comes from the
                // body's top-level token field.
                MBaseResultObject object = response.body();
                // the result object is the new token
                TokenManager.setToken((String) object.obj);
                return object.obj;
            }
        });
    }
}
