/*
 * Declares three Retrofit POST calls for help content, all to the same relative path "./", so the
 * caller-supplied header map and request body are what set each call apart; each returns a Call
 * whose MBaseResultObject wraps a details object, a single string or a string array.
 */
package dranodor.net.manager.help;

import java.util.Map;

import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;

import dranodor.net.req.other.HelpDetailsReq;
import dranodor.net.req.other.SysCommentReq;
import dranodor.net.res.other.HelpDetailsRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface HelpApi {

    /**
     * 查询资讯详情
     */
    @POST("./")
    Call<MBaseResultObject<HelpDetailsRes>> fetchHelpDetails(@HeaderMap Map<String, String> headMap, @Body HelpDetailsReq req);

    /**
     * 查询系统注释信息
     */
    @POST("./")
    Call<MBaseResultObject<String>> fetchSysComment(@HeaderMap Map<String, String> headMap, @Body SysCommentReq req);

    /**
     * 查询咨询价格
     */
    @POST("./")
    Call<MBaseResultObject<String[]>> fetchConsultPrice(@HeaderMap Map<String, String> headMap, @Body MBaseReq req);
}
