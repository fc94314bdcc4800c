/*
 * Fetches the department list for the queue screens. initRequest builds an empty QueuesDeptsReq
 * and registers it with the base ApiRequest. onRequest then sends it through QueuesApi.queryDepts
 * and hands the list from the reply to ApiCallback. The fixed codes 2015 and 2016 take the place
 * of the incoming code on success and on failure.
 */
package mhos.net.queues;

import com.common.net.listener.RequestListener;

import mhos.net.req.queues.QueuesDeptsReq;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.dept.DeptsMinorRes;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 队列科室
 **/
public class QueuesDeptsTask extends ApiRequest {
    /**
     * 传参
     */
    private QueuesDeptsReq req;


    public QueuesDeptsTask(RequestListener callback) {
        super(callback);

    }

    @Override
    protected void initRequest() {
        req = new QueuesDeptsReq();
        setRequest(req);
    }


    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        QueuesApi service = retrofit.create(QueuesApi.class);
        // getHeaders() comes from ApiRequest. The req instance registered in initRequest is sent
        // unchanged, because this task has no setters.
        Call<MBaseResultObject<DeptsMinorRes>> call = service.queryDepts(getHeaders(), req);
        call.enqueue(new ApiCallback<MBaseResultObject<DeptsMinorRes>>(this, req) {
            @Override
            public Object getObject(Response<MBaseResultObject<DeptsMinorRes>> backData) {
                return backData.body().list;
            }

            @Override
            public int getSuccessCode(int code) {
                // The incoming code is ignored and the fixed 2015 is passed to the base method
                // instead; 2016 does the same for failure below.
                return super.getSuccessCode(2015);
            }

            @Override
            public int getFailureCode(int code, String msg) {
                return super.getFailureCode(2016, msg);
            }
        });
    }
}
