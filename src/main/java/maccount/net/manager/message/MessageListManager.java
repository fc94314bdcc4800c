/*
 * Fetches one page of messages. The callback records the page info, hands on the list, and reports
 * 800 on success or 801 on failure in place of the codes it is given.
 */
package maccount.net.manager.message;

import com.common.net.listener.RequestListener;

import maccount.net.req.message.MessageListReq;
import maccount.net.res.message.MessageBean;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiPageRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 消息列表（分页）：800 List&lt;MessageBean&gt;，801 失败
 */
public class MessageListManager extends ApiPageRequest {

    private MessageListReq req;

    public MessageListManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new MessageListReq();
        setRequest(req);
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        retrofit.create(MessageApi.class).messages(getHeaders(), req)
                .enqueue(new ApiCallback<MBaseResultObject<MessageBean>>(this, req) {
                    @Override
                    public Object getObject(Response<MBaseResultObject<MessageBean>> response) {
                        MBaseResultObject<MessageBean> body = response.body();
                        // The page info is stored before the list is returned, so the paging state
                        // is current when the listener receives the rows.
                        setPage(body.page);
                        return body.list;
                    }

                    @Override
                    public int getSuccessCode(int code) {
                        // The incoming code is ignored and 800 is always passed up, so listeners
                        // can tell this result from other requests' results.
                        return super.getSuccessCode(800);
                    }

                    @Override
                    public int getFailureCode(int code, String msg) {
                        return super.getFailureCode(801, msg);
                    }
                });
    }
}
