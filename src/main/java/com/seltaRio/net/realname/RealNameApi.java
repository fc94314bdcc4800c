/*
 * Retrofit interface for the two real-name verification calls, one returning a string token and
 * one a result query. Both post to the relative path "./", so on the wire they differ only in the
 * headers and the body they send.
 */
package com.seltaRio.net.realname;

import com.seltaRio.net.req.UserVerResReq;
import com.seltaRio.net.req.UserVerTokenReq;

import java.util.Map;

import modulebase.net.res.MBaseResult;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface RealNameApi {
    @POST("./")
    Call<MBaseResultObject<String>> getToken(@HeaderMap Map<String, String> heads, @Body UserVerTokenReq db);

    @POST("./")
    Call<MBaseResult> queryResult(@HeaderMap Map<String, String> heads, @Body UserVerResReq db);
}
