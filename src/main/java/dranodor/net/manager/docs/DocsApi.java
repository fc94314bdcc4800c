package dranodor.net.manager.docs;

import java.util.Map;

import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;

import dranodor.net.req.docs.DocAttentionReq;
import dranodor.net.req.docs.DocIDReq;
import dranodor.net.res.docs.SysDocVo;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * des:医生 api. Every call posts to the base URL; the body's service picks the operation.
 */
public interface DocsApi {
    /**
     * 关注 / 取消关注
     */
    @POST("./")
    Call<MBaseResultObject<String>> postFollow(@HeaderMap Map<String, String> headerMap,
                                               @Body DocAttentionReq req);

    /**
     * 二维码
     */
    @POST("./")
    Call<MBaseResultObject<String>> postQrcode(@HeaderMap Map<String, String> headerMap,
                                               @Body DocIDReq req);

    /**
     * 已关注医生列表
     */
    @POST("./")
    Call<MBaseResultObject<SysDocVo>> postFollowedList(@HeaderMap Map<String, String> headerMap,
                                                       @Body MBaseReq req);
}
