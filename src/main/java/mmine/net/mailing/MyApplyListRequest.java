/*
 * Fetches the apply list through MailingApi.listMyApply and returns the body's list. initRequest
 * creates and registers the body, and no fields are set on it here.
 */
package mmine.net.mailing;

import com.common.net.listener.RequestListener;

import mmine.net.req.mailing.MyapplyListReq;
import mmine.net.res.mailing.MyapplyListRes;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

public class MyApplyListRequest extends ApiRequest {
    public MyApplyListRequest(RequestListener callback) {
        super(callback);
    }

    MyapplyListReq request;

    @Override
    protected void initRequest() {
        request = new MyapplyListReq();
        setRequest(request);
    }

    @Override
    protected void onRequest(Retrofit retrofit, String method) {
        retrofit.create(MailingApi.class).listMyApply(getHeaders(), request)
                .enqueue(new ApiCallback<MBaseResultObject<MyapplyListRes>>(this, request, method) {
                    @Override
                    public Object getObject(Response<MBaseResultObject<MyapplyListRes>> response) {
                        return response.body().list;
                    }

                });
    }
}
