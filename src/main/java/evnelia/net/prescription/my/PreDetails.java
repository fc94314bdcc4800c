/*
 * Loads the details of one prescription order. setOrderId fills the PreDetailsReq created in
 * initRequest, onRequest sends it through PrescriptionApi.preDetails, and the callback returns the
 * single RecipeOrderRes from obj. Although it extends ApiPageRequest, this class never calls
 * setPage itself.
 */
package evnelia.net.prescription.my;

import com.common.net.listener.RequestListener;

import evnelia.net.prescription.PrescriptionApi;
import evnelia.net.req.prescriptions.my.PreDetailsReq;
import evnelia.net.res.prescriptions.RecipeOrderRes;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiPageRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * @desc 处方详情
 */
public class PreDetails extends ApiPageRequest {


    /**
     * Package-private rather than private, so other classes in this package can reach the body
     * directly.
     */
    PreDetailsReq request;

    public PreDetails(RequestListener cxt) {
        super(cxt);
    }

    @Override
    protected void initRequest() {
        request = new PreDetailsReq();
        setRequest(request);
    }


    public void setOrderId(String orderId) {
        request.orderId = orderId;
    }


    @Override
    protected void onRequest(Retrofit retrofit, String url) {
        retrofit.create(PrescriptionApi.class).preDetails(getHeaders(), request)
                .enqueue(new ApiCallback<MBaseResultObject<RecipeOrderRes>>(this, request) {
                    @Override
                    public Object getObject(Response<MBaseResultObject<RecipeOrderRes>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int getFailureCode(int code, String msg) {
                        // Outcomes use their own fixed pair, 202 for success and 203 for failure,
                        // which differs from the 127 and 128 of the order actions.
                        return super.getFailureCode(203, msg);
                    }

                    @Override
                    public int getSuccessCode(int code) {
                        return super.getSuccessCode(202);
                    }

                });
    }
}
