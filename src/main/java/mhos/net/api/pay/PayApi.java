/*
 * Retrofit interface for clinic payment, with all five calls posting to the base URL ("./").
 * `list`, `paid`, `details` and `preSettlement` decode into `MBaseResultObject` wrappers. `pay`
 * decodes straight into `PayEaxmineRes`. The managers in these packages each call one method.
 */
package mhos.net.api.pay;

import java.util.Map;

import mhos.net.req.pay.ExamPayReq;
import mhos.net.req.pay.ProjectPayAccountReq;
import mhos.net.req.pay.ProjectPayDetailsReq;
import mhos.net.req.pay.ProjectPayListReq;
import mhos.net.req.pay.ProjectPayReq;
import mhos.net.res.pay.PayEaxmineRes;
import mhos.net.res.paydata.ClinicPayPreSettlement;
import mhos.net.res.paydata.PayInfo;
import mhos.net.res.paydata.ProjectPayRes;

import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 诊间支付
 */
public interface PayApi {
    @POST("./")
    Call<MBaseResultObject<ProjectPayRes>> list(@HeaderMap Map<String, String> headers, @Body ProjectPayListReq body);

    @POST("./")
    Call<MBaseResultObject<ProjectPayRes>> paid(@HeaderMap Map<String, String> headers, @Body ExamPayReq body);

    @POST("./")
    Call<MBaseResultObject<PayInfo>> details(@HeaderMap Map<String, String> headers, @Body ProjectPayDetailsReq body);

    @POST("./")
    Call<MBaseResultObject<ClinicPayPreSettlement>> preSettlement(@HeaderMap Map<String, String> headers, @Body ProjectPayAccountReq body);

    /**
     * Unlike the others, this result is not wrapped, so its callback forwards the whole body.
     */
    @POST("./")
    Call<PayEaxmineRes> pay(@HeaderMap Map<String, String> headers, @Body ProjectPayReq body);
}
