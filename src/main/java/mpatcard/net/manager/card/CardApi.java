/*
 * Retrofit calls for a patient's hospital files: finding files, listing bound record numbers, and
 * adding a patient or binding a record. Every method posts its body to the same relative path "./"
 * with the given headers. Only the body's service field tells the operations apart.
 */
package mpatcard.net.manager.card;

import java.util.Map;

import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.pat.HospitalCard;
import modulebase.net.res.pat.IllPatRes;
import mpatcard.net.req.card.CardReq;
import mpatcard.net.res.hos.YyghHzxx;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 就诊人，病案号
 */
public interface CardApi {

    @POST("./")
    Call<MBaseResultObject<YyghHzxx>> findCards(@HeaderMap Map<String, String> headerMap, @Body CardReq req);

    @POST("./")
    Call<MBaseResultObject<HospitalCard>> getCardRecords(@HeaderMap Map<String, String> headerMap, @Body CardReq req);

    @POST("./")
    Call<MBaseResultObject<IllPatRes>> updateCard(@HeaderMap Map<String, String> headerMap, @Body CardReq req);
}
