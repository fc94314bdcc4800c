package dranodor.net.manager.nurse;

import java.util.Map;

import modulebase.net.res.MBaseResultObject;

import dranodor.net.req.nurse.NurseOrderReq;
import dranodor.net.req.nurse.NurseRangeReq;
import dranodor.net.req.nurse.ReservationServiceReq;
import dranodor.net.req.nurse.ServiceCostReq;
import dranodor.net.req.nurse.service.ServeDetailsReq;
import dranodor.net.req.nurse.service.ServiceReq;
import dranodor.net.res.nurse.ChargesBean;
import dranodor.net.res.nurse.NetOrdersDetailsRes;
import dranodor.net.res.nurse.NurseServiceRes;
import dranodor.net.res.nurse.ServiceRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 护理服务 api
 */
public interface NurseApi {
    /**
     * 服务详情
     */
    @POST("./")
    Call<MBaseResultObject<NurseServiceRes>> fetchServeDetails(@HeaderMap Map<String, String> headerMap,
                                                               @Body ServeDetailsReq req);

    /**
     * 医生的服务列表; the whole body is the result.
     */
    @POST("./")
    Call<ServiceRes> fetchServices(@HeaderMap Map<String, String> headerMap, @Body ServiceReq req);

    /**
     * 查询护工范围
     */
    @POST("./")
    Call<MBaseResultObject<String>> checkRange(@HeaderMap Map<String, String> headerMap, @Body NurseRangeReq req);

    /**
     * 明细费用; the charges are the list.
     */
    @POST("./")
    Call<MBaseResultObject<ChargesBean>> fetchCosts(@HeaderMap Map<String, String> headerMap, @Body ServiceCostReq req);

    /**
     * 预约服务; obj is the id of the appointment.
     */
    @POST("./")
    Call<MBaseResultObject<String>> addAppointment(@HeaderMap Map<String, String> headerMap, @Body ReservationServiceReq req);

    /**
     * 我的服务: the user's home visits, or one of them (obj).
     */
    @POST("./")
    Call<MBaseResultObject<NetOrdersDetailsRes>> fetchOrders(@HeaderMap Map<String, String> headerMap, @Body NurseOrderReq req);
}
