/*
 * Retrofit interface with one POST to the base URL itself. It sends a plain MBaseReq with the
 * header map and parses the reply into logistics-company info inside MBaseResultObject.
 */
package evnelia.net.logistics;

import java.util.Map;

import evnelia.net.res.logistics.LogisticsInfoRes;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 物流
 */
public interface LogisticsApi {

    @POST("./")
    Call<MBaseResultObject<LogisticsInfoRes>> fetchLogisticsList(@HeaderMap Map<String, String> map, @Body MBaseReq req);
}
