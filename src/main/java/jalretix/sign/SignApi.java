/*
 * Retrofit endpoint for the video signature: a POST to the base URL, with caller headers and a
 * request body, answering a String.
 */
package jalretix.sign;

import java.util.Map;

import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 视频签名 api
 */
public interface SignApi {
    @POST("./")
    Call<MBaseResultObject<String>> requestSign(@HeaderMap Map<String, String> headerMap, @Body MBaseReq req);
}
