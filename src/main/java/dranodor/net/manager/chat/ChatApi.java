/*
 * Retrofit declaration of the follow-up message call, which posts the request body with caller
 * headers to the base URL.
 */
package dranodor.net.manager.chat;

import java.util.Map;

import dranodor.net.req.chat.FollowMessagesReq;
import dranodor.net.res.chat.FollowMessage;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * des:随访 api
 */
public interface ChatApi {
    /**
     * The reply carries the messages in its list.
     */
    @POST("./")
    Call<MBaseResultObject<FollowMessage>> postFollowMessages(@HeaderMap Map<String, String> headerMap,
                                                              @Body FollowMessagesReq req);
}
