package com.seltaRio.net.realname;

import com.core.base.net.NetResponseListener;
import com.seltaRio.net.req.UserVerTokenReq;

import modulebase.net.manager.MBaseAbstractManager;
import modulebase.net.manager.MBaseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class RealNameTokenCall extends MBaseAbstractManager {
    private UserVerTokenReq tokenReq;

    public RealNameTokenCall(NetResponseListener mNetCoreLink) {
        super(mNetCoreLink);
    }

    @Override
    protected void buildReq() {
        if (tokenReq == null) tokenReq = new UserVerTokenReq();
        setBaseReq(tokenReq);
    }

    /**
     * Call after buildReq, since tokenReq is null until then. The value stays on the reused
     * request for later sends.
     */
    public void setCompatId(String compatId) {
        tokenReq.compatId = compatId;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        Call call = retrofit.create(RealNameApi.class).getToken(getHeadMap(), tokenReq);
        call.enqueue(new MBaseCallback<MBaseResultObject<String>>(this, tokenReq) {
            @Override
            public int onSuccessWhat(int resultCode) {
                // Success maps to 1 and failure to 2, distinct from the 3 and 4 used by
                // RealNameResultCall.
                return 1;
            }

            @Override
            public int onFailedWhat(int resultCode, String resultInfo) {
                return 2;
            }

            @Override
            public Object getObject(Response<MBaseResultObject<String>> response) {
                // Only the String payload reaches the listener; the rest of the envelope is
                // dropped.
                MBaseResultObject object = response.body();
                return object.obj;
            }
        });
    }
}
