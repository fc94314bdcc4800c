/*
 * Declares two Retrofit POST endpoints for exam centres: one lists them from an ExaMeDataReq, and
 * one fetches details from an ExaDetailsReq. Both post to the same relative path, so only the body
 * differs, and both answer with ExamDataRes inside MBaseResultObject.
 */
package mhos.net.api.exam;

import java.util.Map;

import mhos.net.req.exa.ExaDetailsReq;
import mhos.net.req.exa.ExaMeDataReq;
import mhos.net.res.exa.ExamDataRes;

import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface ExamApi {
    @POST("./")
    Call<MBaseResultObject<ExamDataRes>> fetchExamMeData(@HeaderMap Map<String, String> headers, @Body ExaMeDataReq req);

    @POST("./")
    Call<MBaseResultObject<ExamDataRes>> fetchExamDetails(@HeaderMap Map<String, String> headers, @Body ExaDetailsReq req);
}
