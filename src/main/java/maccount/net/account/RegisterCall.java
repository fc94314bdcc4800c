/*
 * Registers a new patient from a request object the caller builds. register stores and registers
 * that object, and onRequest posts it through AccountApi.register. On success the top-level token
 * goes to TokenManager and the UserPatDTO from obj is returned. register must be called before
 * onRequest runs.
 */
package maccount.net.account;

import com.common.net.listener.RequestListener;

import maccount.net.req.account.MAccountRegisterReq;
import maccount.net.res.user.UserPatDTO;

import modulebase.net.manager.ApiRequest;
import modulebase.net.manager.ResultCallback;
import modulebase.net.manager.TokenManager;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class RegisterCall extends ApiRequest {
    private MAccountRegisterReq registerReq;
    public RegisterCall(RequestListener mNetCoreLink) {
        super(mNetCoreLink);
    }

    @Override
    protected void initRequest() {
    }

    public void register(MAccountRegisterReq request) {
        // Keeps a reference to the caller's object, not a copy, so later changes the caller makes
        // to it are seen by onRequest.
        this.registerReq = request;
        setRequest(registerReq);
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        AccountApi mAccountApi = retrofit.create(AccountApi.class);

        final Call call = mAccountApi.register(getHeaders(), registerReq);
        call.enqueue(new ResultCallback<MBaseResultObject<UserPatDTO>>(this, call, registerReq) {
            @Override
            public Object getObject(Response<MBaseResultObject<UserPatDTO>> response) {
                MBaseResultObject object = response.body();
                UserPatDTO obj = (UserPatDTO) object.obj;
                TokenManager.setToken(object.token);
                return obj;
            }
        });
    }
}
