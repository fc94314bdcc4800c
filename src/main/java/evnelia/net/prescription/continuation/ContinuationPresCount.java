/*
 * Asks the server for a continuation prescription count and takes no input from the caller.
 * initRequest builds a plain MBaseReq with only its service name set, onRequest posts it through
 * PrescriptionApi.continuationPresCount, and the callback returns the ConPresCountRes found in
 * obj.
 */
package evnelia.net.prescription.continuation;

import com.common.net.listener.RequestListener;

import evnelia.net.prescription.PrescriptionApi;
import evnelia.net.res.prescriptions.contin.ConPresCountRes;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * @desc 续方处方数量
 */
public class ContinuationPresCount extends ApiRequest {

    private MBaseReq request;

    public ContinuationPresCount(RequestListener cxt) {
        super(cxt);
    }

    @Override
    protected void initRequest() {
        request = new MBaseReq();
        // The service string is the only field set on this body, and it names the server operation
        // being called.
        request.service = "smarthos.continuation.prescription.count";
        setRequest(request);
    }

    @Override
    protected void onRequest(Retrofit retrofit, String url) {
        retrofit.create(PrescriptionApi.class).continuationPresCount(getHeaders(), request)
                .enqueue(new ApiCallback<MBaseResultObject<ConPresCountRes>>(this, request) {
                    @Override
                    public Object getObject(Response<MBaseResultObject<ConPresCountRes>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int getSuccessCode(int code) {
                        // Success and failure are reported under the fixed codes 127 and 128, and
                        // the code passed in is ignored.
                        return super.getSuccessCode(127);
                    }

                    @Override
                    public int getFailureCode(int code, String msg) {
                        return super.getFailureCode(128, msg);
                    }
                });
    }
}
