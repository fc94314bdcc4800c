/*
 * Retrofit interface that sends a GET to a full caller-built URL and decodes the reply as
 * CodeResult.
 */
package com.galnonix.net.geocode;

import com.galnonix.net.res.baidu.CodeResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/*
逆编码
 */

public interface ReverseGeocodeApi {

    @GET
    Call<CodeResult> reverseGeocode(@Url String url);

}
