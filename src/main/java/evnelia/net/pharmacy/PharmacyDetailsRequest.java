/*
 * Fetches the details of the pharmacy chosen for an order through PharmacyApi. initRequest creates
 * a PharmacyDetailsReq and registers it, and setOrderParams fills the order and pharmacy ids on
 * that same object. onRequest posts it with getHeaders() and passes the single obj result on, with
 * codes 103 for success and 104 for failure.
 */
package evnelia.net.pharmacy;

import com.common.net.listener.RequestListener;

import evnelia.net.req.pharmacy.PharmacyDetailsReq;
import evnelia.net.res.pharmacy.PharmacyDetailsVo;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * describe:药店详情
 */

public class PharmacyDetailsRequest extends ApiRequest {

    private PharmacyDetailsReq request;

    public PharmacyDetailsRequest(RequestListener cancel) {
        super(cancel);
    }

    @Override
    protected void initRequest() {
        request = new PharmacyDetailsReq();
        setRequest(request);
    }

    /**
     * Must run after initRequest, since it writes into that body.
     */
    public void setOrderParams(String orderId, String hosId){
        request.orderId = orderId;
        // The hosId argument is stored as takeHosId, the same field that PharmacySelftakeRequest
        // fills. Both ids pass through unchecked.
        request.takeHosId = hosId;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        retrofit.create(PharmacyApi.class).fetchPharmacyDetails(getHeaders(), request).enqueue(new ApiCallback<MBaseResultObject<PharmacyDetailsVo>>(this,request,tag) {
            @Override
            public Object getObject(Response<MBaseResultObject<PharmacyDetailsVo>> response) {
                return response.body().obj;
            }

            @Override
            public int getSuccessCode(int code) {
                return super.getSuccessCode(103);
            }

            @Override
            public int getFailureCode(int code, String message) {
                return super.getFailureCode(104, message);
            }
        });
    }
}
