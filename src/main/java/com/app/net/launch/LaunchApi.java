/*
 * Declares the Retrofit call that posts a LaunchReq with the given headers to the base URL. The
 * launch image data comes back wrapped in MBaseResultObject.
 */
package com.app.net.launch;

import com.app.net.req.LaunchReq;
import com.app.net.res.LaunchRes;

import java.util.Map;

import modulebase.net.res.MBaseResultObject;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 启动页 接口
 */
public interface LaunchApi {

    @POST("./")
    Call<MBaseResultObject<LaunchRes>> getLaunch(@HeaderMap Map<String, String> map, @Body LaunchReq req);
}
