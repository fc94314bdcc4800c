/*
 * Retrofit endpoint that posts an outpatient price request with the caller's headers to the base
 * URL itself, since "./" resolves there; the reply wraps one string.
 */
package mhos.net.outpatient.call;

import java.util.Map;

import mhos.net.req.room.OutpatientPriceReq;

import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface OutpatientPriceApi {

       @POST("./")
        Call<MBaseResultObject<String>> postPrice(@HeaderMap Map<String, String> headMap,@Body OutpatientPriceReq req);

}
