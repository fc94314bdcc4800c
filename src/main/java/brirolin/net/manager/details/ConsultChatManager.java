/*
 * Loads the replies of one consult page by page through ConsultApi.chats. initRequest creates the
 * request with the reply-list service, and setData names the consult and whether it is a
 * choiceness one. Each response passes its page info to setPage and returns its list under the
 * codes 705 and 706.
 */
package brirolin.net.manager.details;

import com.common.net.listener.RequestListener;

import brirolin.net.manager.ConsultApi;
import brirolin.net.req.details.ConsultReq;
import brirolin.net.res.details.ConsultReplyRes;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiPageRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 咨询对话列表（分页）：705 List&lt;ConsultReplyRes&gt;，706 失败
 */
public class ConsultChatManager extends ApiPageRequest {

    private ConsultReq req;

    public ConsultChatManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new ConsultReq();
        req.service = "smarthos.consult.reply.list";
        setRequest(req);
    }

    public void setData(String consultId, boolean isChoice) {
        req.consultId = consultId;
        // The flag is boxed into the Boolean field here and is never left null once setData has
        // run.
        req.choiceness = isChoice;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        retrofit.create(ConsultApi.class).chats(getHeaders(), req)
                .enqueue(new ApiCallback<MBaseResultObject<ConsultReplyRes>>(this, req, tag) {
                    @Override
                    public Object getObject(Response<MBaseResultObject<ConsultReplyRes>> response) {
                        MBaseResultObject<ConsultReplyRes> body = response.body();
                        setPage(body.page);
                        return body.list;
                    }

                    @Override
                    public int getSuccessCode(int code) {
                        // Replaces any incoming code with 705, and failures with 706, so this
                        // list's results carry their own numbers for the listener.
                        return super.getSuccessCode(705);
                    }

                    @Override
                    public int getFailureCode(int code, String msg) {
                        return super.getFailureCode(706, msg);
                    }
                });
    }
}
