/*
 * Runs one business action on a consult through ConsultApi.business. initRequest creates the
 * request with the business service, and setBusiness sets the action code, the consult id and an
 * optional extra. The callback returns obj as a ConsultInfo under the codes 600 and 601.
 */
package brirolin.net.manager.details;

import com.common.net.listener.RequestListener;

import brirolin.net.manager.ConsultApi;
import brirolin.net.req.details.ConsultReq;

import modulebase.data.consult.ConsultInfo;
import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 咨询业务操作（1 取消并退款，2 取消，3 点赞，4 结束）：600 ConsultInfo，601 失败（tag 原样返回）
 */
public class ConsultObtainManager extends ApiRequest {

    private ConsultReq req;

    public ConsultObtainManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new ConsultReq();
        req.service = "smarthos.consult.business";
        setRequest(req);
    }

    /**
     * @param consultId 咨询id
     */
    public void setBusiness(int code, String consultId) {
        // The two-argument form sends no extra; it passes null through to businessExtra.
        setBusiness(code, consultId, null);
    }

    public void setBusiness(int code, String consultId, String extra) {
        // code is boxed into the Integer field and is not checked here, so any int reaches the
        // request.
        req.businessType = code;
        req.consultId = consultId;
        req.businessExtra = extra;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        retrofit.create(ConsultApi.class).business(getHeaders(), req)
                .enqueue(new ApiCallback<MBaseResultObject<ConsultInfo>>(this, req, tag) {
                    @Override
                    public Object getObject(Response<MBaseResultObject<ConsultInfo>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int getSuccessCode(int code) {
                        // Incoming codes are replaced by 600 on success and 601 on failure.
                        return super.getSuccessCode(600);
                    }

                    @Override
                    public int getFailureCode(int code, String msg) {
                        return super.getFailureCode(601, msg);
                    }
                });
    }
}
