/*
 * Loads one apply's details by id through MailingApi.getApplyDetails and returns the body's obj as
 * MyapplyListRes, with success code 107 and failure code 108. initRequest creates the body, and
 * setApplyId fills the id and registers it.
 */
package mmine.net.mailing;

import com.common.net.listener.RequestListener;

import mmine.net.req.mailing.ApplyDetailsReq;
import mmine.net.res.mailing.MyapplyListRes;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 获取申请详情接口
 */
public class ApplyDetailsRequest extends ApiRequest {

    public ApplyDetailsRequest(RequestListener callback) {
        super(callback);
    }

    ApplyDetailsReq request;

    @Override
    protected void initRequest() {
        request = new ApplyDetailsReq();
    }

    /**
     * Must follow initRequest, which creates request; each call overwrites the id on the same
     * object.
     */
    public void setApplyId(String id) {
        request.id = id;
        setRequest(request);
    }

    @Override
    protected void onRequest(Retrofit retrofit, String method) {
        retrofit.create(MailingApi.class).getApplyDetails(getHeaders(), request)
                .enqueue(new ApiCallback<MBaseResultObject<MyapplyListRes>>(this, request, method) {
                    @Override
                    public Object getObject(Response<MBaseResultObject<MyapplyListRes>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int getSuccessCode(int code) {
                        // The incoming code is discarded and 107 is reported; failures report 108
                        // with the given message.
                        return super.getSuccessCode(107);
                    }

                    @Override
                    public int getFailureCode(int code, String message) {
                        return super.getFailureCode(108, message);
                    }
                });
    }
}
