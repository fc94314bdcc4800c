/*
 * Applies for self-take of a recipe order at a chosen pharmacy through PharmacyApi. initRequest
 * creates a PharmacySelftakeReq and registers it, and setSelftakeParams writes the order id,
 * pharmacy id and decocting flag into it. onRequest posts it and passes the RecipeOrderRes from
 * obj on to the callback.
 */
package evnelia.net.pharmacy;

import com.common.net.listener.RequestListener;

import evnelia.net.req.pharmacy.PharmacySelftakeReq;
import evnelia.net.res.prescriptions.RecipeOrderRes;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 申请自取接口
 */

public class PharmacySelftakeRequest extends ApiRequest {
    private PharmacySelftakeReq request;
    public PharmacySelftakeRequest(RequestListener cancel) {
        super(cancel);
    }

    @Override
    protected void initRequest() {
        request=new PharmacySelftakeReq();
        setRequest(request);
    }


    /**
     * Writes into the body from initRequest, so it must be called after that.
     */
    public void setSelftakeParams(String orderId, String hosId, Boolean freying){
        request.orderId=orderId;
        request.takeHosId=hosId;
        // freying is stored in decocting unchanged; being a Boolean, it may also be null.
        request.decocting=freying;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        retrofit.create(PharmacyApi.class).fetchPharmacySelftake(getHeaders(), request).enqueue(new ApiCallback<MBaseResultObject<RecipeOrderRes>>(this,request,tag) {
            @Override
            public Object getObject(Response<MBaseResultObject<RecipeOrderRes>> response) {
                return response.body().obj;
            }

            @Override
            public int getSuccessCode(int code) {
                // The incoming code is ignored: success is reported as 106, and failures always
                // use 107 with the server message.
                return super.getSuccessCode(106);
            }

            @Override
            public int getFailureCode(int code, String message) {
                return super.getFailureCode(107, message);
            }
        });
    }
}
