/*
 * Marks one message read: the request carries the messageId, goes through MessageApi.read, and
 * reports 806 on success or 807 on failure.
 */
package maccount.net.manager.message;

import com.common.net.listener.RequestListener;

import maccount.net.req.message.MessageReadReq;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResult;

import retrofit2.Retrofit;

/**
 * 消息已读：806 成功，807 失败
 */
public class MessageReadManager extends ApiRequest {

    private MessageReadReq req;

    public MessageReadManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new MessageReadReq();
        // The service is set here rather than in MessageReadReq, because the same request class
        // also serves ReadAllManager with a different service.
        req.service = "smarthos.user.pat.message.read";
        setRequest(req);
    }

    /**
     * Sets the one message to mark; the id is sent as given.
     */
    public void setMessageId(String messageId) {
        req.messageId = messageId;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        retrofit.create(MessageApi.class).read(getHeaders(), req)
                .enqueue(new ApiCallback<MBaseResult>(this, req) {
                    @Override
                    public int getSuccessCode(int code) {
                        // The fixed codes 806 and 807 replace the given ones, so a screen can tell
                        // this reply from the list's 800 and 801.
                        return super.getSuccessCode(806);
                    }

                    @Override
                    public int getFailureCode(int code, String msg) {
                        return super.getFailureCode(807, msg);
                    }
                });
    }
}
