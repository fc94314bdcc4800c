/*
 * Loads the messages of one follow-up. initRequest builds the request with its service name,
 * setFollow fills in the follow id, consult id and consult type, and onRequest posts it through
 * ChatApi and hands the reply's list to ApiCallback.
 */
package dranodor.net.manager.chat;

import com.common.net.listener.RequestListener;

import dranodor.net.req.chat.FollowMessagesReq;
import dranodor.net.res.chat.FollowMessage;
import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * des:随访消息，最早在前 (→ 300 List&lt;FollowMessage&gt;, 301 失败)
 */
public class FollowMessagesManager extends ApiRequest {
    private FollowMessagesReq req;

    public FollowMessagesManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new FollowMessagesReq();
        req.service = "smarthos.follow.message.list";
        setRequest(req);
    }

    /**
     * All three values are stored as given. req must exist, so initRequest has to run first.
     */
    public void setFollow(String followId, String consultId, String consultType) {
        req.followId = followId;
        req.consultId = consultId;
        req.consultType = consultType;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        retrofit.create(ChatApi.class).postFollowMessages(getHeaders(), req)
                .enqueue(new ApiCallback<MBaseResultObject<FollowMessage>>(this, req, tag) {
                    @Override
                    public Object getObject(Response<MBaseResultObject<FollowMessage>> response) {
                        // No page info is read; the whole list is returned.
                        return response.body().list;
                    }
                });
    }
}
