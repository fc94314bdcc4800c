/*
 * Declares the three 名医知道 calls. Each posts to "./", so only the service set in the body tells
 * them apart.
 */
package dranodor.net.manager.know;

import java.util.Map;

import modulebase.net.res.MBaseResultObject;

import dranodor.net.req.know.KnowsReq;
import dranodor.net.req.other.HelpDetailsReq;
import dranodor.net.res.know.DocKnowRes;
import dranodor.net.res.know.DocKnowPlateRes;
import modulebase.net.req.MBaseReq;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * des:名医知道 api
 */
public interface KnowApi {
    /**
     * Paged audio list; KnowsManager reads both list and page from the reply.
     */
    @POST("./")
    Call<MBaseResultObject<DocKnowRes>> postKnows(@HeaderMap Map<String, String> headerMap,
                                                  @Body KnowsReq req);

    /**
     * Column list; the body carries only the service.
     */
    @POST("./")
    Call<MBaseResultObject<DocKnowPlateRes>> postPlates(@HeaderMap Map<String, String> headerMap,
                                                        @Body MBaseReq req);

    /**
     * Single item; KnowDetailsManager reads obj from the reply.
     */
    @POST("./")
    Call<MBaseResultObject<DocKnowRes>> postKnow(@HeaderMap Map<String, String> headerMap,
                                                 @Body HelpDetailsReq req);
}
