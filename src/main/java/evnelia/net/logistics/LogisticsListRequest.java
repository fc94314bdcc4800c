/*
 * Fetches the logistics list with a plain MBaseReq whose only field set here is the service name.
 * onRequest posts it through LogisticsApi with getHeaders() and passes the list part of the reply
 * to the callback.
 */
package evnelia.net.logistics;

import com.common.net.listener.RequestListener;

import evnelia.net.res.logistics.LogisticsInfoRes;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * describe：物流列表
 */

public class LogisticsListRequest extends ApiRequest {
    public LogisticsListRequest(RequestListener cancel) {
        super(cancel);
    }

    private MBaseReq request;

    @Override
    protected void initRequest() {
        request=new MBaseReq();
        // The service is fixed when the body is created, so a caller has nothing to configure
        // before the request runs.
        request.service="smarthos.system.logistics.list";
        setRequest(request);
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        retrofit.create(LogisticsApi.class).fetchLogisticsList(getHeaders(), request).enqueue(new ApiCallback<MBaseResultObject<LogisticsInfoRes>>(this,request) {
            @Override
            public Object getObject(Response<MBaseResultObject<LogisticsInfoRes>> response) {
                return response.body().list;
            }

            @Override
            public int getSuccessCode(int code) {
                // Whatever code arrives, success is reported as 100 and failure as 101, and the
                // server message is kept.
                return super.getSuccessCode(100);
            }

            @Override
            public int getFailureCode(int code, String message) {
                return super.getFailureCode(101, message);
            }
        });
    }
}
