package mhos.net.manager.order;

import java.util.Map;

import mhos.net.req.order.OrderActionReq;
import mhos.net.req.order.OrderNumberReq;
import mhos.net.res.order.PrePayMentXx;
import mhos.net.res.registered.GhBespeakList;

import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 挂号订单
 */
interface OrderApi {
    /** 订单列表、单个订单 */
    @POST("./")
    Call<MBaseResultObject<GhBespeakList>> orders(@HeaderMap Map<String, String> headers, @Body OrderNumberReq body);

    /** 取消、取号 */
    @POST("./")
    Call<MBaseResultObject<PrePayMentXx>> action(@HeaderMap Map<String, String> headers, @Body OrderActionReq body);
}
