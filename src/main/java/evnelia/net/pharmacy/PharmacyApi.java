/*
 * Declares three Retrofit calls for pharmacies, each a POST to the base URL ("./") with a header
 * map and a typed body. They return the nearby list as SysHosVo, a self-take application as
 * RecipeOrderRes, and pharmacy details as PharmacyDetailsVo, each wrapped in MBaseResultObject.
 */
package evnelia.net.pharmacy;

import java.util.Map;

import evnelia.net.req.pharmacy.PharmacyDetailsReq;
import evnelia.net.req.pharmacy.PharmacySelftakeReq;
import evnelia.net.req.pharmacy.PharmacysReq;
import evnelia.net.res.pharmacy.PharmacyDetailsVo;
import evnelia.net.res.prescriptions.RecipeOrderRes;

import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.hos.SysHosVo;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 药店相关接口
 */

public interface PharmacyApi {

    /**
     * PharmacyListRequest reads the list part of this reply, while the other two calls are read
     * through obj.
     */
    @POST("./")
    public Call<MBaseResultObject<SysHosVo>> fetchPharmacyList(@HeaderMap Map<String, String> header, @Body PharmacysReq req);

    /**
     * 申请自取接口
     */
    @POST("./")
    public Call<MBaseResultObject<RecipeOrderRes>> fetchPharmacySelftake(@HeaderMap Map<String, String> header, @Body PharmacySelftakeReq req);

    /**
     * describe:药店详情
     */
    @POST("./")
    public Call<MBaseResultObject<PharmacyDetailsVo>> fetchPharmacyDetails(@HeaderMap Map<String, String> header, @Body PharmacyDetailsReq req);
}
