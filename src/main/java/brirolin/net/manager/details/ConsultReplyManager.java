/*
 * Sends one reply to a consult through ConsultApi.reply. initRequest creates the request with the
 * reply service. setConsult names the consult and its type, and setReplyData sets the content, its
 * type and the client string. The callback returns obj as a ConsultMessage under the codes 703 and
 * 704.
 */
package brirolin.net.manager.details;

import com.common.net.listener.RequestListener;

import brirolin.net.manager.ConsultApi;
import brirolin.net.req.details.ConsultReq;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.consult.ConsultMessage;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 咨询回复：703 ConsultMessage，704 失败（tag 为发送标识）
 */
public class ConsultReplyManager extends ApiRequest {

    private ConsultReq req;

    public ConsultReplyManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new ConsultReq();
        req.service = "smarthos.consult.reply";
        setRequest(req);
    }

    /**
     * Both setters write the same request, so consult fields set once stay in place across later
     * replies until they are overwritten.
     */
    public void setConsult(String consultId, String consultType) {
        req.consultId = consultId;
        req.consultType = consultType;
    }

    /**
     * @param replyContentType TEXT、PIC、AUDIO
     */
    public void setReplyData(String replyContent, String clientStr, String replyContentType) {
        req.replyContent = replyContent;
        // clientStr is carried as given; the details screen sets it equal to each message's send
        // id.
        req.clientStr = clientStr;
        req.replyContentType = replyContentType;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        retrofit.create(ConsultApi.class).reply(getHeaders(), req)
                .enqueue(new ApiCallback<MBaseResultObject<ConsultMessage>>(this, req, tag) {
                    @Override
                    public Object getObject(Response<MBaseResultObject<ConsultMessage>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int getSuccessCode(int code) {
                        // 703 and 704 replace whatever code the base passes in.
                        return super.getSuccessCode(703);
                    }

                    @Override
                    public int getFailureCode(int code, String msg) {
                        return super.getFailureCode(704, msg);
                    }
                });
    }
}
