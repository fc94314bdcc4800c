/*
 * Fetches the list of network services. It posts a HosNetworkServiceReq, which gets no parameters
 * from this class, through RegisteredApi.fetchHosNetworkService and returns the list of
 * TeamServiceRes from the body. The codes 2223 and 2224 replace the incoming code on success and
 * failure.
 */
package mhos.net.registered;

import com.common.net.listener.RequestListener;

import mhos.net.req.registered.HosNetworkServiceReq;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.mdt.TeamServiceRes;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 网点服务列表
 */
public class HosNetworkServiceTask extends ApiRequest {
    private HosNetworkServiceReq req;

    public HosNetworkServiceTask(RequestListener callback) {
        super(callback);
    }

    @Override
    protected void initRequest() {
        req = new HosNetworkServiceReq();
        setRequest(req);
    }


    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        // req is sent exactly as initRequest built it, because the task has no setter.
        Call<MBaseResultObject<TeamServiceRes>> call = retrofit.create(RegisteredApi.class).fetchHosNetworkService(getHeaders(), req);
        call.enqueue(new ApiCallback<MBaseResultObject<TeamServiceRes>>(this, req) {
            @Override
            public Object getObject(Response<MBaseResultObject<TeamServiceRes>> response) {
                return response.body().list;
            }

            @Override
            public int getSuccessCode(int code) {
                // HosNetworkTask passes the same 2223 and 2224 pair to its base methods.
                return super.getSuccessCode(2223);
            }

            @Override
            public int getFailureCode(int code, String msg) {
                return super.getFailureCode(2224, msg);
            }
        });
    }
}
