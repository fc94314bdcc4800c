/*
 * Retrofit interface for the comment service: one POST to the base URL path "./" with the headers
 * from the caller's map and the request object as the body.
 */
package dranodor.net.manager.evaluate;

import java.util.Map;

import modulebase.net.res.evaluate.EvaluateRes;

import dranodor.net.req.evaluate.EvaluateReq;
import dranodor.net.res.evaluate.EvaluateResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * des:评论  api
 */

public interface EvaluateApi {
    /**
     * The path "./" resolves against the Retrofit base URL, so every call reaches the same URL and
     * differs only by body.
     */
    @POST("./")
    Call<EvaluateResultObject<EvaluateRes>> postEvaluate(@HeaderMap Map<String, String> headerMap,
                                                         @Body EvaluateReq req);
}
