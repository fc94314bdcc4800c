/*
 * Retrofit endpoints for messages: a paged list that answers MessageBean results, and a read call
 * shared by single-message and read-all requests, which are told apart by their service.
 */
package maccount.net.manager.message;

import java.util.Map;

import maccount.net.req.message.MessageListReq;
import maccount.net.req.message.MessageReadReq;
import maccount.net.res.message.MessageBean;

import modulebase.net.res.MBaseResult;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 消息：列表、已读、全部已读
 */
public interface MessageApi {

    @POST("./")
    Call<MBaseResultObject<MessageBean>> messages(@HeaderMap Map<String, String> headMap, @Body MessageListReq req);

    @POST("./")
    Call<MBaseResult> read(@HeaderMap Map<String, String> headMap, @Body MessageReadReq req);
}
