/*
 * initRequest builds the waiting-list request and sets its service name, and setIds fills in the
 * department and doctor ids on it. onRequest then sends the request through Retrofit with the
 * shared headers, and the ApiCallback reports the response body's list.
 */
package mroom.net.waiting;

import com.common.net.listener.RequestListener;

import modulebase.net.manager.ApiRequest;
import modulebase.net.manager.ApiCallback;
import modulebase.net.res.MBaseResultObject;

import mroom.net.req.waiting.ApiWaiting;
import mroom.net.req.waiting.WaitingsReq;
import mroom.net.res.waiting.WaitingsRes;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Describe:候诊列表请求
 */
public class WaitingsLoader extends ApiRequest {
    public WaitingsLoader(RequestListener callback) {
        super(callback);
    }


    private WaitingsReq waitingsReq;

    @Override
    protected void initRequest() {
        waitingsReq = new WaitingsReq();
        // The service name is assigned before setRequest hands the object over, so the registered
        // request already carries it.
        waitingsReq.service = "smarthos.online.outpatient.waiting.list";
        setRequest(waitingsReq);
    }

    /**
     * Writes into the object created in initRequest. Called before initRequest has run,
     * waitingsReq is still null and this throws NullPointerException.
     */
    public void setIds(String ksid, String ysid) {
        waitingsReq.ksid = ksid;
        waitingsReq.ysid = ysid;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String key) {
        retrofit.create(ApiWaiting.class)
                .waiting(getHeaders(), waitingsReq)
                .enqueue(new ApiCallback<MBaseResultObject<WaitingsRes>>(this,waitingsReq) {

                    @Override
                    public Object getObject(Response<MBaseResultObject<WaitingsRes>> response) {
                        // The result object is only the body's list, not the whole
                        // MBaseResultObject wrapper.
                        return response.body().list;
                    }
                });
    }
}
