/*
 * Looks up the details of one historical prescription order. setOrderId fills the request body
 * that initRequest creates, and onRequest posts it through PrescriptionApi.hisPreDetails with the
 * shared headers. The callback passes the response's obj up and reports fixed result codes.
 */
package evnelia.net.prescription;

import com.common.net.listener.RequestListener;

import evnelia.net.req.prescriptions.HisPreDetailsReq;
import evnelia.net.res.prescriptions.PrescriptionsHosRes;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * @desc 历史处方详情
 */
public class HisPreDetails extends ApiRequest {


    /**
     * Created by initRequest and registered with setRequest; setOrderId writes into it, so it must
     * exist before that call.
     */
    private HisPreDetailsReq request;

    public HisPreDetails(RequestListener cxt) {
        super(cxt);
    }

    @Override
    protected void initRequest() {
        request = new HisPreDetailsReq();
        setRequest(request);
    }

    public void setOrderId(String orderId) {
        request.orderId = orderId;
    }


    @Override
    protected void onRequest(Retrofit retrofit, String url) {
        retrofit.create(PrescriptionApi.class).hisPreDetails(getHeaders(), request)
                .enqueue(new ApiCallback<MBaseResultObject<PrescriptionsHosRes>>(this, request) {
                    @Override
                    public Object getObject(Response<MBaseResultObject<PrescriptionsHosRes>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int getSuccessCode(int code) {
                        // The incoming code is ignored: success is always reported as 127, and
                        // failure as 128 with the server message kept.
                        return super.getSuccessCode(127);
                    }

                    @Override
                    public int getFailureCode(int code, String msg) {
                        return super.getFailureCode(128, msg);
                    }
                });
    }
}
