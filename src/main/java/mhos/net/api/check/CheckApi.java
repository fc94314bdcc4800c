/*
 * Retrofit interface for the check and test report services. All three methods post a
 * `CheckReportReq` with a header map to the base URL itself ("./") and differ only in the result
 * type they decode.
 */
package mhos.net.api.check;

import java.util.Map;

import mhos.net.req.check.CheckReportReq;
import mhos.net.res.check.CheckReportResult;
import mhos.net.res.check.TestReportResult;
import mhos.net.res.check.VerifyItemRes;

import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 检查报告，检验报告
 */
public interface CheckApi {

    @POST("./")
    Call<MBaseResultObject<TestReportResult>> examineReports(@HeaderMap Map<String, String> headers, @Body CheckReportReq req);

    @POST("./")
    Call<MBaseResultObject<CheckReportResult>> verifyReports(@HeaderMap Map<String, String> headers, @Body CheckReportReq req);

    @POST("./")
    Call<MBaseResultObject<VerifyItemRes>> verifyItems(@HeaderMap Map<String, String> headers, @Body CheckReportReq req);
}
