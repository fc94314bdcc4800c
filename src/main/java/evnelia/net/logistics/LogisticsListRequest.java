package evnelia.net.logistics;

import com.c.b.a.d;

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
    public LogisticsListRequest(d cancel) {
        super(cancel);
    }

    private MBaseReq request;

    @Override
    protected void initRequest() {
        // A plain MBaseReq is enough because the fixed service name is the only field sent. That
        // means no configure call is needed.
        request=new MBaseReq();
        request.service="smarthos.system.logistics.list";
        setRequest(request);
    }

    @Override
    protected void doRequest(Retrofit retrofit, String tag) {
        retrofit.create(LogisticsApi.class).fetchLogisticsList(getHeaders(), request).enqueue(new ApiCallback<MBaseResultObject<LogisticsInfoRes>>(this,request) {
            @Override
            public Object getData(Response<MBaseResultObject<LogisticsInfoRes>> response) {
                return response.body().list;
            }

            // Codes 100 and 101 are also used by ApplyPayRequest and PharmacyListRequest, so the
            // code alone does not identify this request.
            @Override
            public int onRequestError(int code) {
                return super.onRequestError(100);
            }

            @Override
            public int onResultError(int code, String message) {
                return super.onResultError(101, message);
            }
        });
    }
}
