/*
 * Requests the hospital list for one city through HospitalApi. initRequest creates a HospitalReq
 * and registers it with setRequest, and setCityId writes the city into that same object. onRequest
 * then posts it with getHeaders() and hands the list part of the reply to the callback, with fixed
 * codes 2223 for success and 2224 for failure.
 */
package evnelia.net.hospitals;

import com.common.net.listener.RequestListener;

import evnelia.net.req.hospitals.HospitalReq;
import evnelia.net.res.hospitals.YyghYyxx;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 医院信息
 */

public class HospitalListRequest extends ApiRequest{

    private HospitalReq request;

    public HospitalListRequest(RequestListener cancel) {
        super(cancel);
    }

    @Override
    protected void initRequest() {
        request=new HospitalReq();
        setRequest(request);
    }


    /**
     * Must follow initRequest, because it writes into the field that initRequest creates. The
     * value is stored unchanged, so null or empty passes straight through to the body.
     */
    public void setCityId(String cityid){
        request.cityid=cityid;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        retrofit.create(HospitalApi.class).fetchHospitalList(getHeaders(),request).enqueue(new ApiCallback<MBaseResultObject<YyghYyxx>>(this,request) {
            @Override
            public Object getObject(Response<MBaseResultObject<YyghYyxx>> response) {
                return response.body().list;
            }

            @Override
            public int getSuccessCode(int code) {
                return super.getSuccessCode(2223);
            }

            @Override
            public int getFailureCode(int code, String message) {
                return super.getFailureCode(2224, message);
            }
        });
    }
}
