package mroom.net.req.waiting;

import java.util.Map;

import modulebase.net.res.MBaseResultObject;

import mroom.net.res.waiting.WaitingsRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * Describe:候诊
 */
public interface ApiWaiting {

    /**
     * 候诊列表
     */
    @POST("./")
    Call<MBaseResultObject<WaitingsRes>> waiting(@HeaderMap Map<String, String> headers, @Body WaitingsReq req);
}
