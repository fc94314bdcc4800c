/*
 * Loads the details of one network service by id. setId fills the HosNetworkServiceDetailsReq, and
 * RegisteredApi.fetchHosNetworkServiceDetails sends it. The result is the single obj from the
 * body, a TeamServiceRes, and success and failure report the fixed codes 1 and 2.
 */
package mhos.net.registered;

import com.common.net.listener.RequestListener;

import mhos.net.req.registered.HosNetworkServiceDetailsReq;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.mdt.TeamServiceRes;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 网点服务详情
 */
public class HosNetworkServiceDetailsTask extends ApiRequest {
    private HosNetworkServiceDetailsReq req;

    public HosNetworkServiceDetailsTask(RequestListener callback) {
        super(callback);
    }

    @Override
    protected void initRequest() {
        req = new HosNetworkServiceDetailsReq();
        setRequest(req);
    }

    /**
     * 设置根据Id查询服务信息
     *
     * @param id
     */
    public void setId(String id) {
        // The id is sent as given; nothing here checks it for null or empty.
        req.id = id;
    }


    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        Call<MBaseResultObject<TeamServiceRes>> call = retrofit.create(RegisteredApi.class).fetchHosNetworkServiceDetails(getHeaders(), req);
        call.enqueue(new ApiCallback<MBaseResultObject<TeamServiceRes>>(this, req) {
            @Override
            public Object getObject(Response<MBaseResultObject<TeamServiceRes>> response) {
                // Reads obj, whereas HosNetworkServiceTask reads list from the same
                // MBaseResultObject<TeamServiceRes> type.
                return response.body().obj;
            }

            @Override
            public int getSuccessCode(int code) {
                return super.getSuccessCode(1);
            }

            @Override
            public int getFailureCode(int code, String msg) {
                return super.getFailureCode(2, msg);
            }
        });
    }


}
