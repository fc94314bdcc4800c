/*
 * Declares the Retrofit endpoints for inpatient services: looking up stays, paying, listing
 * payment records and listing costs. All four post to the same relative path with caller headers
 * and a typed body. Three answer inside MBaseResultObject, while fetchPay returns PayEaxmineRes
 * directly.
 */
package mhos.net.api.hospitalized;

import java.util.Map;

import mhos.net.req.hospitalized.HospitalizedReq;
import mhos.net.req.hospitalized.HospitalizedpPayRecordReq;
import mhos.net.req.hospitalized.HospitalizedpPayReq;
import mhos.net.req.hospitalized.HospitalizedpRriceReq;
import mhos.net.res.hospitalized.HospitalizedPayRecordRes;
import mhos.net.res.hospitalized.HospitalizedPriceRes;
import mhos.net.res.hospitalized.Hzzyxx;
import mhos.net.res.pay.PayEaxmineRes;

import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface HospitalizedApi {

    @POST("./")
    Call<MBaseResultObject<Hzzyxx>> fetchHospitalized(@HeaderMap Map<String, String> headers, @Body HospitalizedReq req);

    /**
     * The payment endpoint is the only one not wrapped in MBaseResultObject, so its callback gets
     * PayEaxmineRes as the whole body.
     */
    @POST("./")
    Call<PayEaxmineRes> fetchPay(@HeaderMap Map<String, String> headers, @Body
            HospitalizedpPayReq req);

    @POST("./")
    Call<MBaseResultObject<HospitalizedPayRecordRes>> fetchPayRecord(@HeaderMap Map<String, String> headers, @Body
            HospitalizedpPayRecordReq req);

    @POST("./")
    Call<MBaseResultObject<HospitalizedPriceRes>> fetchPrice(@HeaderMap Map<String, String> headers, @Body
            HospitalizedpRriceReq req);

}
