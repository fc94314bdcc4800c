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
    protected void createRequest() {
        request = new ApplyPayReq();
        // Every pay request carries this fixed service name.
        request.service = "smarthos.medical.record.send.apply.pay";
    }

    /**
     * One ApplyPayReq is reused; each call overwrites its id, and isRefund goes to setPayType.
     */
    public void submitPayment(String applyId, boolean isRefund) {
        request.id = applyId;
        sendRequest(request);
        request.setPayType(isRefund);
    }

    @Override
    protected void execute(Retrofit retrofit, String method) {
        retrofit.create(MailingApi.class).payApply(getHeaders(), request)
                .enqueue(new ApiCallback<MBaseResultObject<String>>(this, request, method) {
                    @Override
                    public Object parseBody(Response<MBaseResultObject<String>> response) {
                        // Callers get obj as a String.
                        return response.body().obj;
                    }

                    @Override
                    public int errorCode(int code) {
                        // Errors always report 100, messages 101.
                        return super.errorCode(100);
                    }

                    @Override
                    public int errorMessage(int code, String message) {
                        return super.errorMessage(101, message);
                    }
                });
    }
}
