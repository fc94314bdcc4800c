/*
 * Declares the Retrofit calls behind the consultation screens: issuing picture, department,
 * follow-up and video consults, loading details, reply lists and consult lists, sending a reply
 * and running a business action. Every method posts to the base URL ("./") with caller-supplied
 * headers, so the calls differ only by body and response type. Each manager puts a service string
 * in the body to pick the operation.
 */
package brirolin.net.manager;

import java.util.Map;

import brirolin.net.req.add.ConsultAddVideoReq;
import brirolin.net.req.add.ConsultIssueReq;
import brirolin.net.req.details.ConsultReq;
import brirolin.net.res.details.ConsultInfoDTO;
import brirolin.net.res.details.ConsultReplyRes;
import brirolin.net.res.details.DeptsConsultRes;

import modulebase.data.consult.ConsultInfo;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.consult.ConsultMessage;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 咨询：发起、详情、对话、回复、业务操作、支付
 */
public interface ConsultApi {

    @POST("./")
    Call<MBaseResultObject<DeptsConsultRes>> issue(@HeaderMap Map<String, String> headMap, @Body ConsultIssueReq req);

    @POST("./")
    Call<MBaseResultObject<DeptsConsultRes>> issueVideo(@HeaderMap Map<String, String> headMap, @Body ConsultAddVideoReq req);

    @POST("./")
    Call<MBaseResultObject<ConsultInfoDTO>> details(@HeaderMap Map<String, String> headMap, @Body ConsultReq req);

    /**
     * ConsultChatManager reads list and page from this response, not obj.
     */
    @POST("./")
    Call<MBaseResultObject<ConsultReplyRes>> chats(@HeaderMap Map<String, String> headMap, @Body ConsultReq req);

    @POST("./")
    Call<MBaseResultObject<ConsultMessage>> reply(@HeaderMap Map<String, String> headMap, @Body ConsultReq req);

    @POST("./")
    Call<MBaseResultObject<ConsultInfo>> business(@HeaderMap Map<String, String> headMap, @Body ConsultReq req);

    @POST("./")
    Call<MBaseResultObject<ConsultInfo>> consults(@HeaderMap Map<String, String> headMap, @Body ConsultReq req);
}
