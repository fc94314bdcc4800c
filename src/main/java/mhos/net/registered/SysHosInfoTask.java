/*
 * Fetches one hospital's system record using a plain MBaseReq whose service name is set in
 * initRequest, so the caller only adds the hospital id. onRequest posts it through
 * RegisteredApi.fetchSysHosInfo and returns the single obj from the body, a SysHosVo. The fixed
 * codes 3 and 4 are used for success and failure.
 */
package mhos.net.registered;

import com.common.net.listener.RequestListener;

import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.hos.SysHosVo;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 系统医院信息
 * smarthos.system.hos.info
 */
public class SysHosInfoTask extends ApiRequest {
    private MBaseReq req;

    public SysHosInfoTask(RequestListener callback) {
        super(callback);
    }

    @Override
    protected void initRequest() {
        req = new MBaseReq();
        // service is set before setRequest, so the registered request already names its operation;
        // setHosId later only adds hosId.
        req.service = "smarthos.system.hos.info";
        setRequest(req);
    }

    /**
     * 设置医院
     *
     * @param hosId
     */
    public void setHosId(String hosId) {
        req.hosId = hosId;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        Call<MBaseResultObject<SysHosVo>> call = retrofit.create(RegisteredApi.class).fetchSysHosInfo(getHeaders(), req);
        call.enqueue(new ApiCallback<MBaseResultObject<SysHosVo>>(this, req) {
            @Override
            public Object getObject(Response<MBaseResultObject<SysHosVo>> response) {
                // Reads obj, whereas HosNetworkTask reads list from a reply of the same
                // MBaseResultObject<SysHosVo> type.
                return response.body().obj;
            }

            @Override
            public int getSuccessCode(int code) {
                return super.getSuccessCode(3);
            }

            @Override
            public int getFailureCode(int code, String msg) {
                return super.getFailureCode(4, msg);
            }
        });
    }
}
