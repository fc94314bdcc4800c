/*
 * Sends one video-consult request. setData stamps the service name and the patient id onto the
 * caller's ConsultAddVideoReq and registers it, then onRequest posts it through
 * ConsultApi.issueVideo. The callback hands back the response's obj, a DeptsConsultRes, and
 * reports results under the fixed codes 600 and 601.
 */
package brirolin.net.manager.add;

import com.common.net.listener.RequestListener;

import brirolin.net.manager.ConsultApi;
import brirolin.net.req.add.ConsultAddVideoReq;
import brirolin.net.res.details.DeptsConsultRes;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.pat.IllPatRes;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 发起视频咨询：600 DeptsConsultRes，601 失败
 */
public class AddVideoConsultManager extends ApiRequest {

    private ConsultAddVideoReq req;

    public AddVideoConsultManager(RequestListener listener) {
        super(listener);
    }

    /**
     * @param pat 就诊人
     */
    public void setData(ConsultAddVideoReq req, IllPatRes pat) {
        this.req = req;
        // Writes into the caller's own object, so the req passed in is changed too; pat must not
        // be null.
        req.service = "smarthos.consult.video.issue";
        req.compatId = pat.id;
        setRequest(req);
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        // req is only assigned in setData, so setData has to run before the request is made.
        retrofit.create(ConsultApi.class).issueVideo(getHeaders(), req)
                .enqueue(new ApiCallback<MBaseResultObject<DeptsConsultRes>>(this, req, tag) {
                    @Override
                    public Object getObject(Response<MBaseResultObject<DeptsConsultRes>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int getSuccessCode(int code) {
                        return super.getSuccessCode(600);
                    }

                    @Override
                    public int getFailureCode(int code, String msg) {
                        return super.getFailureCode(601, msg);
                    }
                });
    }
}
