/*
 * Retrofit interface for the apply requests. Every method POSTs caller headers and a request body
 * to the same relative path "./", so the endpoints differ only in body and result type.
 */
package mmine.net.mailing;

import java.util.Map;

import mmine.net.req.mailing.ApplyAddReq;
import mmine.net.req.mailing.ApplyCancelReq;
import mmine.net.req.mailing.ApplyDetailsReq;
import mmine.net.req.mailing.ApplyPayReq;
import mmine.net.req.mailing.MyapplyListReq;
import mmine.net.req.mailing.PurposeReq;
import mmine.net.res.mailing.MyapplyListRes;
import mmine.net.res.mailing.PurposeConfigRes;

import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 病历数据处理
 */
public interface MailingApi {

    /**
     * The list, add and details calls share the MyapplyListRes result type.
     */
    @POST("./")
    Call<MBaseResultObject<MyapplyListRes>> listMyApply(@HeaderMap Map<String, String> headers, @Body MyapplyListReq request);

    @POST("./")
    Call<MBaseResultObject<MyapplyListRes>> addApply(@HeaderMap Map<String, String> headers, @Body ApplyAddReq request);

    /**
     * Cancel and pay both return a plain String payload inside the wrapper.
     */
    @POST("./")
    Call<MBaseResultObject<String>> cancelApply(@HeaderMap Map<String, String> headers, @Body ApplyCancelReq request);

    @POST("./")
    Call<MBaseResultObject<MyapplyListRes>> getApplyDetails(@HeaderMap Map<String, String> headers, @Body ApplyDetailsReq request);

    /**
     * Used by PurposeRequest for config lookups selected through configKey and moduleType.
     */
    @POST("./")
    Call<MBaseResultObject<PurposeConfigRes>> getPurposeConfig(@HeaderMap Map<String, String> headers, @Body PurposeReq request);

    @POST("./")
    Call<MBaseResultObject<String>> payApply(@HeaderMap Map<String, String> headers, @Body ApplyPayReq request);
}
