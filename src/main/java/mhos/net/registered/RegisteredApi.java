package mhos.net.registered;

import java.util.Map;

import mhos.net.req.registered.DeptDocReq;
import mhos.net.req.registered.DeptWorkReq;
import mhos.net.req.registered.DocWorkReq;
import mhos.net.req.registered.HosDocToNetworkReq;
import mhos.net.req.registered.HosNetworkDocReq;
import mhos.net.req.registered.HosNetworkReq;
import mhos.net.req.registered.HosNetworkServiceDetailsReq;
import mhos.net.req.registered.HosNetworkServiceReq;
import mhos.net.req.registered.HospitalDeptReq;
import mhos.net.req.registered.HospitalDeptsMinorReq;
import mhos.net.req.registered.HospitalOrderDeptsReq;
import mhos.net.req.registered.HospitalRegistrationReq;
import mhos.net.req.registered.HospitalReq;
import mhos.net.req.registered.NumberReq;
import mhos.net.req.registered.OrderReq;
import mhos.net.res.pay.PayEaxmineRes;
import mhos.net.res.registered.BookOrderVo;
import mhos.net.res.registered.WsResNum;
import mhos.net.res.registered.YyghYyxx;
import mhos.net.res.registered.YyghYyysVo;

import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.dept.DeptBriefRes;
import modulebase.net.res.dept.DeptsMinorRes;
import modulebase.net.res.doc.DocRes;
import modulebase.net.res.hos.SysHosVo;
import modulebase.net.res.mdt.TeamServiceRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 挂号
 */
public interface RegisteredApi {

    /**
     * 查询网点
     *
     * @param headers
     * @param body
     * @return
     */
    @POST("./")
    Call<MBaseResultObject<SysHosVo>> fetchHosNetwork(@HeaderMap Map<String, String> headers, @Body HosNetworkReq body);

    /**
     * 查询预约号源
     *
     * @param headers
     * @param body
     * @return
     */
    @POST("./")
    Call<MBaseResultObject<WsResNum>> fetchNumber(@HeaderMap Map<String, String> headers, @Body NumberReq body);

    /**
     * 查询网点医生
     *
     * @param headers
     * @param body
     * @return
     */
    @POST("./")
    Call<MBaseResultObject<DocRes>> fetchHosNetworkDoc(@HeaderMap Map<String, String> headers, @Body HosNetworkDocReq body);

    /**
     * 系统医院信息
     *
     * @param headers
     * @param body
     * @return
     */
    @POST("./")
    Call<MBaseResultObject<SysHosVo>> fetchSysHosInfo(@HeaderMap Map<String, String> headers, @Body MBaseReq body);

    /**
     * 网点服务列表
     *
     * @param headers
     * @param body
     * @return
     */
    @POST("./")
    Call<MBaseResultObject<TeamServiceRes>> fetchHosNetworkService(@HeaderMap Map<String, String> headers, @Body HosNetworkServiceReq body);


    /**
     * 网点服务详情
     *
     * @param headers
     * @param body
     * @return
     */
    @POST("./")
    Call<MBaseResultObject<TeamServiceRes>> fetchHosNetworkServiceDetails(@HeaderMap Map<String, String> headers, @Body HosNetworkServiceDetailsReq body);

    /**
     * 医院信息
     *
     * @param headers
     * @param body
     * @return
     */
    @POST("./")
    Call<MBaseResultObject<YyghYyxx>> fetchHospital(@HeaderMap Map<String, String> headers, @Body HospitalReq body);

    /**
     * 查询科室
     **/
    @POST("./")
    Call<MBaseResultObject<DeptBriefRes>> fetchHospitalDept(@HeaderMap Map<String, String> headers, @Body HospitalDeptReq body);

    /**
     * 预约挂号
     **/
    @POST("./")
    Call<MBaseResultObject<BookOrderVo>> fetchOrder(@HeaderMap Map<String, String> headers, @Body OrderReq body);


    /**
     * 查询可预约科室
     **/
    @POST("./")
    Call<MBaseResultObject<DeptBriefRes>> fetchHospitalOrderDepts(@HeaderMap Map<String, String> headers, @Body HospitalOrderDeptsReq body);


    /**
     * 科室精简信息
     **/
    @POST("./")
    Call<MBaseResultObject<DeptsMinorRes>> fetchHospitalDeptsMinor(@HeaderMap Map<String, String> headers, @Body HospitalDeptsMinorReq body);

    /**
     * 医院挂号
     **/
    @POST("./")
    Call<PayEaxmineRes> fetchHospitalRegistration(@HeaderMap Map<String, String> headers, @Body HospitalRegistrationReq body);

    /**
     * 获取 预约医生对应网点医生信息
     **/
    @POST("./")
    Call<MBaseResultObject<DocRes>> fetchHosDocToNetwork(@HeaderMap Map<String, String> headers, @Body HosDocToNetworkReq body);

    /**
     * 获取 科室 轮转信息
     **/
    @POST("./")
    Call<MBaseResultObject<YyghYyysVo>> fetchDeptWork(@HeaderMap Map<String, String> headers, @Body DeptWorkReq body);

    /**
     * 获取 医生 轮转信息
     **/
    @POST("./")
    Call<MBaseResultObject<YyghYyysVo>> fetchDocWork(@HeaderMap Map<String, String> headers, @Body DocWorkReq body);

    /**
     * 科室里面的医生
     **/
    @POST("./")
    Call<MBaseResultObject<YyghYyysVo>> fetchDeptDoc(@HeaderMap Map<String, String> headers, @Body DeptDocReq body);

}
