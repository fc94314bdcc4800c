/*
 * Declares the Retrofit call for home page ads: a POST to the base URL itself ("./") with
 * caller-supplied headers and a HomeBannerReq body, answered as an MBaseResultObject of
 * SysAdSetting.
 */
package evnelia.net.homebanner;

import java.util.Map;

import evnelia.net.req.homebanner.HomeBannerReq;

import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.SysAdSetting;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 首页广告
 */

public interface HomeBannerApi {

    @POST("./")
    public Call<MBaseResultObject<SysAdSetting>> fetchHomeBanner(@HeaderMap Map<String, String> header, @Body HomeBannerReq req);

}
