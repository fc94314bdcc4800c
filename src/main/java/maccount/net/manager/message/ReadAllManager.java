/*
 * Marks all messages read through the shared read endpoint, using the read-all service; it reports
 * 818 on success and 819 on failure.
 */
package maccount.net.manager.message;

import com.common.net.listener.RequestListener;

import maccount.net.req.message.MessageReadReq;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResult;

import retrofit2.Retrofit;

/**
 * 全部消息已读：818 成功，819 失败
 */
public class ReadAllManager extends ApiRequest {

    private MessageReadReq req;

    public ReadAllManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new MessageReadReq();
        // No messageId is set, so only the service distinguishes this request from a
        // single-message read.
        req.service = "smarthos.user.pat.message.read.all";
        setRequest(req);
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        retrofit.create(MessageApi.class).read(getHeaders(), req)
                .enqueue(new ApiCallback<MBaseResult>(this, req) {
                    @Override
                    public int getSuccessCode(int code) {
                        // 818 and 819 differ from the single read's 806 and 807, so one screen can
                        // use both managers.
                        return super.getSuccessCode(818);
                    }

                    @Override
                    public int getFailureCode(int code, String msg) {
                        return super.getFailureCode(819, msg);
                    }
                });
    }
}
