/*
 * Cancels an apply by id through MailingApi.cancelApply, with success code 102 and failure code
 * 103. initRequest only creates the ApplyCancelReq; setApplyId fills the id and registers it, so
 * setApplyId must be called before sending.
 */
package mmine.net.mailing;

import com.common.net.listener.RequestListener;

import mmine.net.req.mailing.ApplyCancelReq;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

public class ApplyCancelRequest extends ApiRequest {

    public ApplyCancelRequest(RequestListener callback) {
        super(callback);
    }

    ApplyCancelReq request;

    @Override
    protected void initRequest() {
        request = new ApplyCancelReq();
    }

    /**
     * Depends on initRequest having created request; registration happens here rather than in
     * initRequest.
     */
    public void setApplyId(String id) {
        request.id = id;
        setRequest(request);
    }

    @Override
    protected void onRequest(Retrofit retrofit, String method) {
        retrofit.create(MailingApi.class).cancelApply(getHeaders(), request)
                .enqueue(new ApiCallback<MBaseResultObject<String>>(this, request, method) {
                    @Override
                    public Object getObject(Response<MBaseResultObject<String>> response) {
                        // Returns the whole MBaseResultObject rather than its obj, so the listener
                        // receives the wrapper.
                        return response.body();
                    }

                    @Override
                    public int getSuccessCode(int code) {
                        return super.getSuccessCode(102);
                    }

                    @Override
                    public int getFailureCode(int code, String message) {
                        return super.getFailureCode(103, message);
                    }
                });
    }
}
