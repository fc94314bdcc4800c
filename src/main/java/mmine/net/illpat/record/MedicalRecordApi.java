/*
 * Retrofit interface with one POST to the relative path "./". It sends caller headers and a
 * ConMedicalRecordDetailsReq body and returns a single MedicalRecordDetailsRes inside
 * MBaseResultObject.
 */
package mmine.net.illpat.record;

import java.util.Map;

import mmine.net.req.records.ConMedicalRecordDetailsReq;
import mmine.net.res.record.MedicalRecordDetailsRes;

import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 病历夹数据处理
 */
public interface MedicalRecordApi {
    @POST("./")
    Call<MBaseResultObject<MedicalRecordDetailsRes>> getDetails(@HeaderMap Map<String, String> headerMap, @Body ConMedicalRecordDetailsReq req);
}
