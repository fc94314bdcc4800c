package evnelia.net.pharmacy;

import com.c.b.a.d;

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
    public PharmacySelftakeRequest(d cancel) {
        super(cancel);
    }

    @Override
    protected void initRequest() {
        request=new PharmacySelftakeReq();
        setRequest(request);
    }


    /**
     * freying is a boxed Boolean and is stored as decocting unchanged, so a null is sent as null.
     */
    public void setSelftakeParams(String orderId, String hosId, Boolean freying){
        request.orderId=orderId;
        // hosId lands in takeHosId, the same field PharmacyDetailsRequest sets.
        request.takeHosId=hosId;
        request.decocting=freying;
    }

    @Override
    protected void doRequest(Retrofit retrofit, String tag) {
        retrofit.create(PharmacyApi.class).fetchPharmacySelftake(getHeaders(), request).enqueue(new ApiCallback<MBaseResultObject<RecipeOrderRes>>(this,request,tag) {
            @Override
            public Object getData(Response<MBaseResultObject<RecipeOrderRes>> response) {
                return response.body().obj;
            }

            // Transport errors report 106, result errors 107.
            @Override
            public int onRequestError(int code) {
                return super.onRequestError(106);
            }

            @Override
            public int onResultError(int code, String message) {
                return super.onResultError(107, message);
            }
        });
    }
}
