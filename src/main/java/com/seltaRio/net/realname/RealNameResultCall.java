package com.seltaRio.net.realname;

import com.core.base.net.NetResponseListener;
import com.seltaRio.net.req.UserVerResReq;

import modulebase.net.manager.MBaseAbstractManager;
import modulebase.net.manager.MBaseCallback;
import modulebase.net.res.MBaseResult;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Asks for the outcome of a real-name check identified by a bizId.
 */
public class RealNameResultCall extends MBaseAbstractManager {
    private UserVerResReq resultReq;

    public RealNameResultCall(NetResponseListener mNetCoreLink) {
        super(mNetCoreLink);
    }

    @Override
    protected void buildReq() {
        if (resultReq == null) resultReq = new UserVerResReq();
        setBaseReq(resultReq);
    }

    /**
     * Call after buildReq, since resultReq is only created there and is null before.
     */
    public void setBizId(String bizId) {
        resultReq.bizId = bizId;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        Call call = retrofit.create(RealNameApi.class).queryResult(getHeadMap(), resultReq);
        call.enqueue(new MBaseCallback<MBaseResult>(this, resultReq) {
            @Override
            public int onSuccessWhat(int resultCode) {
                // Differs from the 1 and 2 returned by RealNameTokenCall, so the two replies can
                // be told apart.
                return 3;
            }

            @Override
            public int onFailedWhat(int resultCode, String resultInfo) {
                return 4;
            }

            @Override
            public Object getObject(Response<MBaseResult> response) {
                MBaseResult object = response.body();
                return object;
            }
        });
    }
}
