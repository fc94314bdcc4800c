/*
 * Queries the outcome of a real-name verification. initRequest creates one UserVerResReq and
 * reuses it, setBizId fills it in, and onRequest posts it through RealNameApi.queryResult. The
 * callback maps every outcome to a fixed code and hands back the whole response body.
 */
package com.seltaRio.net.realname;

import com.common.net.listener.RequestListener;
import com.seltaRio.net.req.UserVerResReq;

import modulebase.net.manager.ApiRequest;
import modulebase.net.manager.ApiCallback;
import modulebase.net.res.MBaseResult;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class RealNameResultCall extends ApiRequest {
    private UserVerResReq resultReq;

    public RealNameResultCall(RequestListener mNetCoreLink) {
        super(mNetCoreLink);
    }

    @Override
    protected void initRequest() {
        if (resultReq == null) resultReq = new UserVerResReq();
        setRequest(resultReq);
    }

    /**
     * Writes into resultReq, which stays null until initRequest has run, so calling this first
     * throws NullPointerException.
     */
    public void setBizId(String bizId) {
        resultReq.bizId = bizId;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        Call call = retrofit.create(RealNameApi.class).queryResult(getHeaders(), resultReq);
        call.enqueue(new ApiCallback<MBaseResult>(this, resultReq) {
            // Returns 3 whatever resultCode is, and failure always returns 4, so listeners get one
            // fixed code for each outcome.
            @Override
            public int getSuccessCode(int resultCode) {
                return 3;
            }

            @Override
            public int getFailureCode(int resultCode, String resultInfo) {
                return 4;
            }

            @Override
            public Object getObject(Response<MBaseResult> response) {
                return response.body();
            }
        });
    }
}
