/*
 * Turns the queue reminder on or off through QueuesApi.queryRemind. openRemind or closeRemind
 * fills the shared QueuesRemindReq, sets type to "1" or "2", and records remindState as "open" or
 * "close". onRequest then passes that state to the ApiCallback constructor as an extra argument
 * alongside req. The base getObject decides what the payload is, and 5612 and 5613 replace the
 * incoming codes.
 */
package mhos.net.queues;

import com.common.net.listener.RequestListener;

import mhos.net.req.queues.QueuesRemindReq;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 队列消息
 **/
public class QueuesRemindTask extends ApiRequest {
    /**
     * 传参
     */
    private QueuesRemindReq req;
    /**
     * Keeps its initial value until openRemind or closeRemind runs. Whatever it holds when
     * onRequest is called is the value handed to the callback.
     */
    private String remindState="";


    public QueuesRemindTask(RequestListener callback) {
        super(callback);

    }

    @Override
    protected void initRequest() {
        req = new QueuesRemindReq();
        setRequest(req);
    }

    /**
     * Writes every field that closeRemind touches, so nothing from an earlier close call is left
     * in the request.
     */
    public void openRemind(String hosid, String deptid, String docid,
                           String idcard, String userid, String visitdate,
                           String ghnumber, String remind) {
        req.hosid = hosid;
        req.deptid = deptid;
        req.idcard = idcard;
        req.userid = userid;
        req.docid = docid;
        req.visitdate = visitdate;
        req.ghnumber = ghnumber;
        req.remind = remind;
        req.type = "1";

        remindState="open";
    }

    public void closeRemind(String hosid, String deptid, String docid,
                           String idcard, String visitdate) {
        req.hosid = hosid;
        req.deptid = deptid;
        req.idcard = idcard;
        req.docid = docid;
        req.type = "2";
        // userid, ghnumber and remind are nulled so that values from an earlier openRemind on the
        // same task are not sent with the close request.
        req.userid=null;
        req.visitdate = visitdate;
        req.ghnumber = null;
        req.remind = null;
        remindState="close";
    }


    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        QueuesApi service = retrofit.create(QueuesApi.class);
        Call<MBaseResultObject<String>> call = service.queryRemind(getHeaders(), req);
        // remindState is read here, at send time, so openRemind or closeRemind has to be called
        // before the request starts.
        call.enqueue(new ApiCallback<MBaseResultObject<String>>(this, req,remindState) {
            @Override
            public Object getObject(Response<MBaseResultObject<String>> backData) {
                // Delegates to the base ApiCallback, which decides what is extracted from the
                // String reply.
                return super.getObject(backData);
            }

            @Override
            public int getSuccessCode(int code) {
                return super.getSuccessCode(5612);
            }

            @Override
            public int getFailureCode(int code, String msg) {
                return super.getFailureCode(5613, msg);
            }
        });
    }
}
