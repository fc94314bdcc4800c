/*
 * Retrofit interface for the prescription and continuation endpoints. Every method POSTs a body
 * with a header map to the same base URL, so the calls differ only in the body sent, including the
 * service field each request class sets. Each call returns MBaseResultObject around a typed
 * result. The manager's callback decides whether obj or list is read: ContinuationUnPaieds reads
 * list, and AddContinuationManager reads obj.
 */
package evnelia.net.prescription;

import java.util.Map;

import evnelia.net.req.continuation.AddContinuationReq;
import evnelia.net.req.continuation.ContinuationUnPaiedsReq;
import evnelia.net.req.prescriptions.HisPreDetailsReq;
import evnelia.net.req.prescriptions.HistoricalPrescriptionsReq;
import evnelia.net.req.prescriptions.my.OrderConfirReq;
import evnelia.net.req.prescriptions.my.OrderDeliverReq;
import evnelia.net.req.prescriptions.my.PreDetailsReq;
import evnelia.net.req.prescriptions.my.PrescriptionsReq;
import evnelia.net.res.continuation.ContinuationsRes;
import evnelia.net.res.continuation.UnPaiedRes;
import evnelia.net.res.prescriptions.PrescriptionsHosRes;
import evnelia.net.res.prescriptions.RecipeOrderRes;
import evnelia.net.res.prescriptions.contin.ConPresCountRes;
import evnelia.net.res.prescriptions.my.MyPresCountRes;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 处方：续方、我的处方
 */
public interface PrescriptionApi {

    @POST("./")
    Call<MBaseResultObject<PrescriptionsHosRes>> hisPreDetails(@HeaderMap Map<String, String> map, @Body HisPreDetailsReq req);

    @POST("./")
    Call<MBaseResultObject<PrescriptionsHosRes>> historicalPrescriptions(@HeaderMap Map<String, String> map, @Body HistoricalPrescriptionsReq req);

    /**
     * Both count calls take the base MBaseReq instead of a dedicated request class, so the service
     * must be set on whatever request is passed.
     */
    @POST("./")
    Call<MBaseResultObject<ConPresCountRes>> continuationPresCount(@HeaderMap Map<String, String> map, @Body MBaseReq req);

    @POST("./")
    Call<MBaseResultObject<MyPresCountRes>> noHandleOrderCount(@HeaderMap Map<String, String> map, @Body MBaseReq req);

    /**
     * Confirm, deliver, details and list all parse into RecipeOrderRes.
     */
    @POST("./")
    Call<MBaseResultObject<RecipeOrderRes>> orderConfirm(@HeaderMap Map<String, String> map, @Body OrderConfirReq req);

    @POST("./")
    Call<MBaseResultObject<RecipeOrderRes>> orderDeliver(@HeaderMap Map<String, String> map, @Body OrderDeliverReq req);

    @POST("./")
    Call<MBaseResultObject<RecipeOrderRes>> preDetails(@HeaderMap Map<String, String> map, @Body PreDetailsReq req);

    @POST("./")
    Call<MBaseResultObject<RecipeOrderRes>> prescriptions(@HeaderMap Map<String, String> map, @Body PrescriptionsReq req);

    @POST("./")
    Call<MBaseResultObject<ContinuationsRes>> addContinuation(@HeaderMap Map<String, String> map, @Body AddContinuationReq req);

    /**
     * ContinuationUnPaieds reads this result's list, giving a List<UnPaiedRes>.
     */
    @POST("./")
    Call<MBaseResultObject<UnPaiedRes>> unPaieds(@HeaderMap Map<String, String> map, @Body ContinuationUnPaiedsReq req);
}
