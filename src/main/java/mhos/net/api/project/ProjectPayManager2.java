/*
 * Places a clinic payment order. `initRequest` creates the `ProjectPayReq`, `setPayInfo` fills the
 * order and patient fields, and `requestPay` sends it with a tag. `onRequest` posts through
 * `PayApi.pay` and forwards the whole `PayEaxmineRes`. Success is reported as 903 and failure as
 * 904, with the tag passed along.
 */
package mhos.net.api.project;

import com.common.net.listener.RequestListener;

import mhos.net.api.pay.PayApi;
import mhos.net.req.pay.ProjectPayReq;
import mhos.net.res.pay.PayEaxmineRes;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 诊间支付下单：成功903（PayEaxmineRes，keyword 为支付id），失败904；tag 原样带回
 */
public class ProjectPayManager2 extends ApiRequest {
    private ProjectPayReq req;

    public ProjectPayManager2(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new ProjectPayReq();
        setRequest(req);
    }

    public void setPayInfo(String ddid, String payType, String patName, String patId, String patCardId, boolean isAlipay) {
        req.ddid = ddid;
        req.payType = payType;
        req.patName = patName;
        req.patId = patId;
        req.patCardId = patCardId;
    }

    public void requestPay(String tag) {
        // The tag goes into `request`, and `onRequest` hands it to the `ApiCallback`.
        request(tag);
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        retrofit.create(PayApi.class).pay(getHeaders(), req)
                .enqueue(new ApiCallback<PayEaxmineRes>(this, req, tag) {
                    @Override
                    public Object getObject(Response<PayEaxmineRes> response) {
                        // The response is not wrapped, so the whole body is the result.
                        return response.body();
                    }

                    @Override
                    public int getSuccessCode(int code) {
                        // The incoming code is replaced, and super always receives 903.
                        return super.getSuccessCode(903);
                    }

                    @Override
                    public int getFailureCode(int code, String msg) {
                        // Failures always reach super as 904 with the server's message.
                        return super.getFailureCode(904, msg);
                    }
                });
    }
}
