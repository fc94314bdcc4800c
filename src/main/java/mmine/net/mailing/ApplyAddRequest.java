/*
 * Submits a caller-built ApplyAddReq through MailingApi.addApply and yields the body's obj, with
 * success code 105 and failure code 106. initRequest does nothing here, so submit must set and
 * register the request before onRequest uses it.
 */
package mmine.net.mailing;

import com.common.net.listener.RequestListener;

import mmine.net.req.mailing.ApplyAddReq;
import mmine.net.res.mailing.MyapplyListRes;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

public class ApplyAddRequest extends ApiRequest {
    public ApplyAddRequest(RequestListener callback) {
        super(callback);
    }

    ApplyAddReq request;

    /**
     * The caller builds and fills the request; this stores that reference and registers it with
     * setRequest.
     */
    public void submit(ApplyAddReq request) {
        this.request = request;
        setRequest(this.request);
    }

    @Override
    protected void onRequest(Retrofit retrofit, String method) {
        retrofit.create(MailingApi.class).addApply(getHeaders(), request)
                .enqueue(new ApiCallback<MBaseResultObject<MyapplyListRes>>(this, request, method) {
                    @Override
                    public Object getObject(Response<MBaseResultObject<MyapplyListRes>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int getSuccessCode(int code) {
                        return super.getSuccessCode(105);
                    }

                    @Override
                    public int getFailureCode(int code, String message) {
                        return super.getFailureCode(106, message);
                    }
                });
    }

    /**
     * Empty because the body arrives through submit instead of being created here.
     */
    @Override
    protected void initRequest() {

    }
}
