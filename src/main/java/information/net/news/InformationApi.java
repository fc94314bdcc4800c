/*
 * Retrofit interface for the news module: plate list, home ad settings, news list and news
 * details. Every method posts to the relative path "./" with caller-supplied headers, so only the
 * body tells the calls apart. Each result is wrapped in MBaseResultObject, whose obj or list field
 * the calling classes unwrap.
 */
package information.net.news;

import information.net.req.InformationDetailsReq;
import information.net.req.InformationHomeReq;
import information.net.req.InformationReq;
import information.net.res.InformationIntroRes;
import information.net.res.InformationPlateRes;

import java.util.Map;

import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.SysAdSetting;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface InformationApi {
    /**
     * Takes the plain MBaseReq, because the plate request needs nothing beyond the service field
     * that InformationPlateCall sets.
     */
    @POST("./")
    Call<MBaseResultObject<InformationPlateRes>> getPlates(@HeaderMap Map<String, String> heads, @Body MBaseReq db);

    @POST("./")
    Call<MBaseResultObject<SysAdSetting>> getHome(@HeaderMap Map<String, String> heads, @Body InformationHomeReq db);

    /**
     * getList and getDetails share a result type; InformationListCall reads its list and page,
     * while InformationDetailsCall reads obj.
     */
    @POST("./")
    Call<MBaseResultObject<InformationIntroRes>> getList(@HeaderMap Map<String, String> heads, @Body InformationReq db);

    @POST("./")
    Call<MBaseResultObject<InformationIntroRes>> getDetails(@HeaderMap Map<String, String> heads, @Body InformationDetailsReq db);
}
