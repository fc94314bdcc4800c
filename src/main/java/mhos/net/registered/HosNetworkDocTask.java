/*
 * Lists the doctors of one network hospital. setHosId stores the hospital id in the
 * HosNetworkDocReq from initRequest, and onRequest posts it through
 * RegisteredApi.fetchHosNetworkDoc. The result is the list of DocRes from the body, with 1 and 2
 * as the fixed success and failure codes.
 */
package mhos.net.registered;

import com.common.net.listener.RequestListener;

import mhos.net.req.registered.HosNetworkDocReq;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.doc.DocRes;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 查询网点医生
 */
public class HosNetworkDocTask extends ApiRequest {
    private HosNetworkDocReq req;

    public HosNetworkDocTask(RequestListener callback) {
        super(callback);
    }

    @Override
    protected void initRequest() {
        req = new HosNetworkDocReq();
        setRequest(req);
    }

    /**
     * 设置医院
     *
     * @param hosId
     */
    public void setHosId(String hosId) {
        // Must run after initRequest has created req, otherwise it throws NullPointerException. If
        // it is never called, hosId keeps the initial value from HosNetworkDocReq.
        req.hosId = hosId;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        Call<MBaseResultObject<DocRes>> call = retrofit.create(RegisteredApi.class).fetchHosNetworkDoc(getHeaders(), req);
        call.enqueue(new ApiCallback<MBaseResultObject<DocRes>>(this, req) {
            @Override
            public Object getObject(Response<MBaseResultObject<DocRes>> response) {
                return response.body().list;
            }

            @Override
            public int getSuccessCode(int code) {
                // The incoming code is ignored. 1 is passed on for success and 2 for failure, the
                // same values HosDocToNetworkTask uses.
                return super.getSuccessCode(1);
            }

            @Override
            public int getFailureCode(int code, String msg) {
                return super.getFailureCode(2, msg);
            }
        });
    }

}
