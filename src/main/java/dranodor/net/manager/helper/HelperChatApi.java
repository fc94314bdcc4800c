/*
 * Retrofit interface for helper chat: one call posts a reply and yields a single ConsultMessage,
 * and the other posts a history query and yields a HelperChatsRes. Both go to the base path "./"
 * with caller-supplied headers, so they differ only by request body.
 */
package dranodor.net.manager.helper;

import java.util.Map;

import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.consult.ConsultMessage;

import dranodor.net.req.helper.HelperChatReplyReq;
import dranodor.net.req.helper.HelperHisReplyReq;
import dranodor.net.res.helper.HelperChatsRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * des:api
 */
public interface HelperChatApi {

    /**
     * Used by HelperChatReply, which reads the message from the result's obj.
     */
    @POST("./")
    Call<MBaseResultObject<ConsultMessage>> postChatReply(@HeaderMap Map<String, String> headerMap,
                                                          @Body HelperChatReplyReq req);

    /**
     * Used by HelperHistoryList, which reads page, obj and list from the result.
     */
    @POST("./")
    Call<HelperChatsRes> postHistoryReply(@HeaderMap Map<String, String> headerMap,
                                          @Body HelperHisReplyReq req);
}
