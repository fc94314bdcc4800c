/*
 * Fetches a real-name verification token. initRequest creates one UserVerTokenReq and reuses it,
 * setCompatId fills it in, and onRequest posts it through RealNameApi.getToken. The callback
 * delivers only the string carried in the body's obj field.
 */
package com.seltaRio.net.realname;

import com.common.net.listener.RequestListener;
import com.seltaRio.net.req.UserVerTokenReq;

import modulebase.net.manager.ApiRequest;
import modulebase.net.manager.ApiCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class RealNameTokenCall extends ApiRequest {
    private UserVerTokenReq tokenReq;

    public RealNameTokenCall(RequestListener mNetCoreLink) {
        super(mNetCoreLink);
    }

    @Override
    protected void initRequest() {
        if (tokenReq == null) tokenReq = new UserVerTokenReq();
        setRequest(tokenReq);
    }

    /**
     * Needs initRequest to have run first, because tokenReq is null until then.
     */
    public void setCompatId(String compatId) {
        tokenReq.compatId = compatId;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        Call call = retrofit.create(RealNameApi.class).getToken(getHeaders(), tokenReq);
        call.enqueue(new ApiCallback<MBaseResultObject<String>>(this, tokenReq) {
            // Fixed codes 1 for success and 2 for failure, ignoring the server's resultCode and
            // resultInfo.
            @Override
            public int getSuccessCode(int resultCode) {
                return 1;
            }

            @Override
            public int getFailureCode(int resultCode, String resultInfo) {
                return 2;
            }

            @Override
            public Object getObject(Response<MBaseResultObject<String>> response) {
                // Unwraps the generic obj field, so the listener receives the token string rather
                // than the wrapper.
                return response.body().obj;
            }
        });
    }
}
