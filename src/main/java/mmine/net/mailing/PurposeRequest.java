/*
 * Fetches a config entry through MailingApi.getPurposeConfig and returns the body's obj. Callers
 * choose the entry by calling setHospitalConfig or setAttentionConfig after initRequest has
 * created and registered the PurposeReq.
 */
package mmine.net.mailing;

import com.common.net.listener.RequestListener;

import mmine.net.req.mailing.PurposeReq;
import mmine.net.res.mailing.PurposeConfigRes;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

public class PurposeRequest extends ApiRequest {
    public PurposeRequest(RequestListener callback) {
        super(callback);
    }

    PurposeReq request;

    @Override
    protected void initRequest() {
        request = new PurposeReq();
        setRequest(request);
    }

    /**
     * Sets key, module type and hospital id; hosId stays on the object if setAttentionConfig is
     * called afterwards.
     */
    public void setHospitalConfig(String hosId) {
        request.configKey = "MEDICAL_COPY_INFO";
        request.moduleType = "MEDICAL_RECORD";
        request.hosId = hosId;
    }

    public void setAttentionConfig() {
        request.configKey = "MEDICAL_ATTENTIONS";
        request.moduleType = "MEDICAL_RECORD";
    }

    @Override
    protected void onRequest(Retrofit retrofit, String method) {
        retrofit.create(MailingApi.class).getPurposeConfig(getHeaders(), request)
                .enqueue(new ApiCallback<MBaseResultObject<PurposeConfigRes>>(this, request) {
                    @Override
                    public Object getObject(Response<MBaseResultObject<PurposeConfigRes>> response) {
                        return response.body().obj;
                    }
                });
    }
}
