/*
 * Queries the call queue in one of three modes, all through QueuesApi.queryList, and each returns
 * the list of CallInfo from the body. A caller creates the task, calls one of setMyCall,
 * setExpertCall or setUpExpertCall to fill the shared QueuesListReq with a service name and ids,
 * and then starts the request. The setters only overwrite the fields they name, so on a reused
 * task values from an earlier mode (for example deptid) stay in the request.
 */
package mhos.net.queues;

import com.common.net.listener.RequestListener;

import mhos.net.req.queues.QueuesListReq;
import mhos.net.res.queues.CallInfo;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 队列
 **/
public class QueuesListTask extends ApiRequest {
    /**
     * 传参
     */
    private QueuesListReq req;


    public QueuesListTask(RequestListener callback) {
        super(callback);

    }

    @Override
    protected void initRequest() {
        req = new QueuesListReq();
        setRequest(req);
    }

    /**
     * Patient's own queue position. hosId comes from the caller here, whereas the other two modes
     * hard-code it.
     */
    public void setMyCall(String hosId, String idcard, String patientId) {
        req.service = "smarthos.yygh.ApiWfCallService.myCall";
        req.hosId = hosId;
        req.idcard = idcard;
        req.patientId = patientId;
    }

    /**
     * Expert queue for one department. hosId is set to the literal "089802" whatever value an
     * earlier setMyCall stored.
     */
    public void setExpertCall(String deptid) {
        req.service = "smarthos.yygh.ApiWfCallService.expertCall";
        req.hosId = "089802";
        req.deptid = deptid;
    }

    /**
     * Takes no argument: only service and the fixed hosId are set, and deptid keeps any value from
     * an earlier setExpertCall.
     */
    public void setUpExpertCall() {
        req.service = "smarthos.yygh.ApiWfCallService.upexpertCall";
        req.hosId = "089802";
    }


    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        QueuesApi service = retrofit.create(QueuesApi.class);
        Call<MBaseResultObject<CallInfo>> call = service.queryList(getHeaders(), req);
        call.enqueue(new ApiCallback<MBaseResultObject<CallInfo>>(this, req) {
            @Override
            public Object getObject(Response<MBaseResultObject<CallInfo>> backData) {
                return backData.body().list;
            }

            @Override
            public int getSuccessCode(int code) {
                // The fixed codes 2012 (success) and 2013 (failure) are passed to the base methods
                // instead of the incoming code.
                return super.getSuccessCode(2012);
            }

            @Override
            public int getFailureCode(int code, String msg) {
                return super.getFailureCode(2013, msg);
            }
        });
    }
}
