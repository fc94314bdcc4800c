/*
 * Submits a continuation-prescription application. setReq writes the service name and type into
 * the caller's request and registers it. onRequest then posts that request through
 * PrescriptionApi.addContinuation. The callback returns the obj field of the response body, a
 * single ContinuationsRes. setReq must be called before a request is sent, because onRequest reads
 * the request field.
 */
package evnelia.net.manager.continuation;

import com.common.net.listener.RequestListener;

import evnelia.net.prescription.PrescriptionApi;
import evnelia.net.req.continuation.AddContinuationReq;
import evnelia.net.res.continuation.ContinuationsRes;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * @desc 申请续方（成功 300，返回 ContinuationsRes）
 */
public class AddContinuationManager extends ApiRequest {

    private AddContinuationReq request;

    public AddContinuationManager(RequestListener cxt) {
        super(cxt);
    }

    /**
     * @param type 续方类型，EXTERNAL 院外处方
     */
    public void setReq(AddContinuationReq req, String type) {
        // The caller's object itself is kept and changed, so its service and type fields are
        // overwritten.
        request = req;
        request.service = "smarthos.continuation.prescription.add";
        request.type = type;
        setRequest(request);
    }

    @Override
    protected void onRequest(Retrofit retrofit, String url) {
        retrofit.create(PrescriptionApi.class).addContinuation(getHeaders(), request)
                .enqueue(new ApiCallback<MBaseResultObject<ContinuationsRes>>(this, request) {
                    @Override
                    public Object getObject(Response<MBaseResultObject<ContinuationsRes>> response) {
                        // Reads obj rather than list, so the listener receives one
                        // ContinuationsRes.
                        return response.body().obj;
                    }
                });
    }
}
