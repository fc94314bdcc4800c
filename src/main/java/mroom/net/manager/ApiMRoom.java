package mroom.net.manager;

import java.util.Map;

import modulebase.net.res.MBaseResultObject;
import mroom.net.req.order.MRoomOrderReq;
import mroom.net.req.registered.FastRegisterReq;
import mroom.net.req.registered.RegistrationDataReq;
import mroom.net.res.order.GhBespeakList;
import mroom.net.res.registered.FastRegisteredRes;
import mroom.net.res.registered.RegistrationDataRes;
import mroom.ui.bean.MRoomPayData;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 智能诊室
 */
public interface ApiMRoom {

    /**
     * 就诊订单（列表或叫号）
     */
    @POST("./")
    Call<MBaseResultObject<GhBespeakList>> orders(@HeaderMap Map<String, String> headers, @Body MRoomOrderReq req);

    /**
     * 签到、取消
     */
    @POST("./")
    Call<MBaseResultObject<Object>> orderAction(@HeaderMap Map<String, String> headers, @Body MRoomOrderReq req);

    /**
     * 预缴挂号费
     */
    @POST("./")
    Call<MBaseResultObject<MRoomPayData>> prePay(@HeaderMap Map<String, String> headers, @Body MRoomOrderReq req);

    /**
     * 就诊资料：提交或查询上次的资料
     */
    @POST("./")
    Call<MBaseResultObject<RegistrationDataRes>> datum(@HeaderMap Map<String, String> headers, @Body RegistrationDataReq req);

    /**
     * 快速问诊挂号
     */
    @POST("./")
    Call<MBaseResultObject<FastRegisteredRes>> fastRegister(@HeaderMap Map<String, String> headers, @Body FastRegisterReq req);
}
