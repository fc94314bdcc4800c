package dranodor.net.manager.team;

import java.util.Map;

import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.mdt.DocTeamRes;
import modulebase.net.res.mdt.MdtHomeRes;

import dranodor.net.req.mdt.MdtOrderDetailsReq;
import dranodor.net.req.mdt.MdtOrdersReq;
import dranodor.net.req.mdt.MdtServerPayReq;
import dranodor.net.req.mdt.MdtTeamConReq;
import dranodor.net.req.mdt.MdtTeamDetailsReq;
import dranodor.net.req.mdt.MdtTeamsReq;
import dranodor.net.res.mdt.MdtConRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * @描述 名医堂接口
 */
public interface MdtApi {

    /**
     * 问诊服务(通用)-团队问诊-查询订单详情
     */
    @POST("./")
    Call<MBaseResultObject<MdtConRes>> fetchOrderDetails(@HeaderMap Map<String, String> headMap, @Body MdtOrderDetailsReq req);

    /**
     * 问诊服务(通用)-团队问诊-查询订单
     */
    @POST("./")
    Call<MBaseResultObject<MdtConRes>> fetchOrders(@HeaderMap Map<String, String> headMap, @Body MdtOrdersReq req);

    /**
     * 问诊服务-团队问诊-服务（订单）支付
     */
    @POST("./")
    Call<MBaseResultObject<String>> payServer(@HeaderMap Map<String, String> headMap, @Body MdtServerPayReq req);

    /**
     * 问诊服务(通用)-团队问诊-查询可咨询状态
     */
    @POST("./")
    Call<MBaseResultObject<MdtConRes>> fetchTeamCon(@HeaderMap Map<String, String> headMap, @Body MdtTeamConReq req);

    /**
     * 医生团队-查询团队详情
     */
    @POST("./")
    Call<MBaseResultObject<DocTeamRes>> fetchTeamDetails(@HeaderMap Map<String, String> headMap, @Body MdtTeamDetailsReq req);

    /**
     * 医生团队-查询团队列表
     */
    @POST("./")
    Call<MBaseResultObject<DocTeamRes>> fetchTeams(@HeaderMap Map<String, String> headMap, @Body MdtTeamsReq req);

    /**
     * 首页团队
     */
    @POST("./")
    Call<MBaseResultObject<MdtHomeRes>> fetchHomeTeams(@HeaderMap Map<String, String> headMap, @Body MdtTeamsReq req);
}
