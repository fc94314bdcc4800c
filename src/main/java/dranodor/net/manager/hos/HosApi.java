/*
 * Declares a single Retrofit call that posts a HosFloorsReq to "./" and reads back an
 * MBaseResultObject of HosFloorRes.
 */
package dranodor.net.manager.hos;

import java.util.Map;

import dranodor.net.req.hos.HosFloorsReq;
import dranodor.net.res.hos.HosFloorRes;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * des:医院 api
 */
public interface HosApi {
    /**
     * HosFloorsManager puts hosId and the floor service in the body before this call.
     */
    @POST("./")
    Call<MBaseResultObject<HosFloorRes>> postFloors(@HeaderMap Map<String, String> headerMap,
                                                    @Body HosFloorsReq req);
}
