/*
 * Retrofit interface for payment. Both calls POST an ApplyPayReq with the header map to the base
 * URL. applyPay parses into ApplyPayRes, and payPreSettlement parses into MBaseResultObject
 * wrapping PayPreClearRes.
 */
package evnelia.net.payment;

import java.util.Map;

import evnelia.net.req.payment.ApplyPayReq;
import evnelia.net.res.payment.ApplyPayRes;
import evnelia.net.res.payment.PayPreClearRes;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 支付
 */
public interface PaymentApi {

    @POST("./")
    Call<ApplyPayRes> applyPay(@HeaderMap Map<String, String> map, @Body ApplyPayReq req);

    @POST("./")
    Call<MBaseResultObject<PayPreClearRes>> payPreSettlement(@HeaderMap Map<String, String> map, @Body ApplyPayReq req);
}
