/*
 * Posts an IllPatReq through IllPatApi.getIllPats and hands the response body's list to the
 * ApiRequest callback flow. Success is tagged with code 702 and failure with 703. initRequest
 * creates and registers the request body that onRequest sends.
 */
package mmine.net.illpat;

import com.common.net.listener.RequestListener;

import mmine.net.req.IllPatReq;
import mmine.net.illpat.pat.IllPatApi;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.pat.IllPatRes;

import retrofit2.Response;
import retrofit2.Retrofit;

public class IllPatRequest extends ApiRequest {

    public IllPatRequest(RequestListener callback) {
        super(callback);
    }

    IllPatReq req;

    @Override
    protected void initRequest() {
        req = new IllPatReq();
        setRequest(req);
    }

    @Override
    protected void onRequest(Retrofit retrofit, final String method) {
        retrofit.create(IllPatApi.class)
                .getIllPats(getHeaders(), req)
                .enqueue(new ApiCallback<MBaseResultObject<IllPatRes>>(this, req) {
                    @Override
                    public Object getObject(Response<MBaseResultObject<IllPatRes>> response) {
                        // The body's list field is the result object passed on.
                        return response.body().list;
                    }


            @Override
            public int getSuccessCode(int code) {
                // The incoming code is ignored and 702 is always reported; failures below report
                // 703 with the given message.
                return super.getSuccessCode(702);
            }

            @Override
            public int getFailureCode(int code, String message) {
                return super.getFailureCode(703, message);
            }
        });
    }
}
