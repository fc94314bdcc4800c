/*
 * Declares the four Retrofit endpoints of the symptom guide: body parts, symptoms of a part,
 * details of a symptom, and departments matching symptoms. Each is a POST to the same relative
 * path with caller headers and its own request body. Each answers with its result type inside
 * MBaseResultObject.
 */
package mhos.net.api.guide;

import java.util.Map;

import mhos.net.req.guide.DeptsReq;
import mhos.net.req.guide.PartReq;
import mhos.net.req.guide.SymptomReq;
import mhos.net.req.guide.SymptommapDetailsReq;
import mhos.net.res.guide.PartsRes;
import mhos.net.res.guide.SymptomDeptRes;
import mhos.net.res.guide.SymptomDetailsRes;
import mhos.net.res.guide.SymptomRes;

import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface GuideApi {

    @POST("./")
    Call<MBaseResultObject<PartsRes>> fetchParts(@HeaderMap Map<String, String> headers, @Body PartReq req);

    @POST("./")
    Call<MBaseResultObject<SymptomRes>> fetchSymptoms(@HeaderMap Map<String, String> headers, @Body SymptomReq req);

    @POST("./")
    Call<MBaseResultObject<SymptomDetailsRes>> fetchSymptomDetails(@HeaderMap Map<String, String> headers, @Body SymptommapDetailsReq req);

    @POST("./")
    Call<MBaseResultObject<SymptomDeptRes>> fetchDepts(@HeaderMap Map<String, String> headers, @Body DeptsReq req);

}
