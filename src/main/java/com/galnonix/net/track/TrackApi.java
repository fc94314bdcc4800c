/*
 * Retrofit interface that POSTs a QueryLocationReq body with caller-supplied headers to the
 * relative path "./" and expects a string result wrapper.
 */
package com.galnonix.net.track;

import com.galnonix.net.req.QueryLocationReq;

import java.util.Map;

import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface TrackApi {

    @POST("./")
    Call<MBaseResultObject<String>> queryLatestPoint(@HeaderMap Map<String, String> map, @Body QueryLocationReq queryLocationReq);
}
