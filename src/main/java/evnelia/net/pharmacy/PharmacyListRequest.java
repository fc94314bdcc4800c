/*
 * Lists pharmacies or hospitals near a position. initRequest creates a PharmacysReq and registers
 * it, and setLocation fills the coordinates and the kind of place wanted. onRequest posts it
 * through PharmacyApi and passes the list part of the reply on, with codes 100 for success and 101
 * for failure.
 */
package evnelia.net.pharmacy;

import android.text.TextUtils;

import com.common.net.listener.RequestListener;

import evnelia.net.req.pharmacy.PharmacysReq;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.hos.SysHosVo;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 附近药店/医院列表
 */

public class PharmacyListRequest extends ApiRequest {

    private PharmacysReq request;

    public PharmacyListRequest(RequestListener cancel) {
        super(cancel);
    }

    @Override
    protected void initRequest() {
        request = new PharmacysReq();
        setRequest(request);
    }

    /**
     * The coordinates are kept as strings exactly as given, with no parsing or range check. Like
     * the other setters, this needs initRequest to have run.
     */
    public void setLocation(String latitude, String longitude, String takeMode){
        request.latitude = latitude;
        request.longitude = longitude;
        // Only the exact string "SELF" selects PHARMACY. Any other value, including null or
        // "self", selects HOS; for example, takeMode "POST" gives hosType "HOS".
        if (TextUtils.equals("SELF", takeMode)) {
            request.hosType = "PHARMACY";
        }else
            request.hosType="HOS";
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        retrofit.create(PharmacyApi.class).fetchPharmacyList(getHeaders(), request).enqueue(new ApiCallback<MBaseResultObject<SysHosVo>>(this,request,tag) {
            @Override
            public Object getObject(Response<MBaseResultObject<SysHosVo>> response) {
                return response.body().list;
            }

            @Override
            public int getSuccessCode(int code) {
                return super.getSuccessCode(100);
            }

            @Override
            public int getFailureCode(int code, String message) {
                return super.getFailureCode(101, message);
            }
        });
    }
}
