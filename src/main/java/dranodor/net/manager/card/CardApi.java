/*
 * Retrofit declaration of the doctor card call, which posts the request body with caller headers
 * to the base URL.
 */
package dranodor.net.manager.card;

import java.util.Map;

import modulebase.net.res.MBaseResultObject;

import dranodor.net.req.card.DocCardReq;
import dranodor.net.res.card.DocCardRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * des:医生名片 api
 */
public interface CardApi {
    /**
     * The reply's obj holds the card.
     */
    @POST("./")
    Call<MBaseResultObject<DocCardRes>> postDocCard(@HeaderMap Map<String, String> headerMap,
                                                    @Body DocCardReq req);
}
