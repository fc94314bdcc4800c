/*
 * Posts payment for an apply through MailingApi.payApply and returns the body's obj string, with
 * success code 100 and failure code 101. initRequest creates the ApplyPayReq with a fixed service
 * name, and submitPayment fills in the id and pay type.
 */
package mmine.net.mailing;

import com.common.net.listener.RequestListener;

import mmine.net.req.mailing.ApplyPayReq;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

public class ApplyPayRequest extends ApiRequest {
    public ApplyPayRequest(RequestListener callback) {
        super(callback);
    }

    private ApplyPayReq request;

    @Override
    protected void initRequest() {
        request = new ApplyPayReq();
        // Fixed service value sent with every pay request; submitPayment never changes it.
        request.service = "smarthos.medical.record.send.apply.pay";
    }

    /**
     * isRefund goes straight to ApplyPayReq.setPayType; how it maps to a pay type is decided in
     * that class.
     */
    public void submitPayment(String applyId, boolean isRefund) {
        request.id = applyId;
        setRequest(request);
        request.setPayType(isRefund);
    }

    @Override
    protected void onRequest(Retrofit retrofit, String method) {
        retrofit.create(MailingApi.class).payApply(getHeaders(), request)
                .enqueue(new ApiCallback<MBaseResultObject<String>>(this, request, method) {
                    @Override
                    public Object getObject(Response<MBaseResultObject<String>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int getSuccessCode(int code) {
                        // The incoming code is replaced by 100 on success and by 101 on failure.
                        return super.getSuccessCode(100);
                    }

                    @Override
                    public int getFailureCode(int code, String message) {
                        return super.getFailureCode(101, message);
                    }
                });
    }
}
