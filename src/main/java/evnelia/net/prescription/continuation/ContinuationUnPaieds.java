/*
 * Fetches the unpaid continuation prescriptions for one ID-card number. initRequest creates the
 * request and registers it. setIdcard fills in the ID-card number, and onRequest posts it through
 * PrescriptionApi.unPaieds. The callback returns the list field of the response body, not obj.
 * setIdcard writes into the object that initRequest created, so initRequest must have run first.
 */
package evnelia.net.prescription.continuation;

import com.common.net.listener.RequestListener;

import evnelia.net.prescription.PrescriptionApi;
import evnelia.net.req.continuation.ContinuationUnPaiedsReq;
import evnelia.net.res.continuation.UnPaiedRes;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * @desc 未缴费的续方处方（成功 300，返回 List<UnPaiedRes>）
 */
public class ContinuationUnPaieds extends ApiRequest {

    private ContinuationUnPaiedsReq request;

    public ContinuationUnPaieds(RequestListener cxt) {
        super(cxt);
    }

    @Override
    protected void initRequest() {
        request = new ContinuationUnPaiedsReq();
        setRequest(request);
    }

    public void setIdcard(String idcard) {
        request.idcard = idcard;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String url) {
        retrofit.create(PrescriptionApi.class).unPaieds(getHeaders(), request)
                .enqueue(new ApiCallback<MBaseResultObject<UnPaiedRes>>(this, request) {
                    @Override
                    public Object getObject(Response<MBaseResultObject<UnPaiedRes>> response) {
                        // list rather than obj, so ContinuationMainActivity receives a
                        // List<UnPaiedRes> for code 300.
                        return response.body().list;
                    }
                });
    }
}
