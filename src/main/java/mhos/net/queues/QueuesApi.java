/*
 * Retrofit declarations of the three queue calls. Each one POSTs its request object as the body to
 * the relative path "./" of the Retrofit base URL, with headers supplied by the caller. The reply
 * is wrapped in MBaseResultObject, typed to that call's payload.
 */
package mhos.net.queues;

import java.util.Map;

import mhos.net.req.queues.QueuesDeptsReq;
import mhos.net.req.queues.QueuesListReq;
import mhos.net.req.queues.QueuesRemindReq;
import mhos.net.res.queues.CallInfo;

import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.dept.DeptsMinorRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 队列
 */
public interface QueuesApi {


    /**
     * All three methods use the same relative path, so only the headers and the body differ
     * between them. QueuesListTask chooses its operation through the service field of the body.
     */
    @POST("./")
    Call<MBaseResultObject<CallInfo>> queryList(@HeaderMap Map<String, String> headers, @Body QueuesListReq req);


    //查询科室
    @POST("./")
    Call<MBaseResultObject<DeptsMinorRes>> queryDepts(@HeaderMap Map<String, String> headers, @Body QueuesDeptsReq req);

    //队列提醒
    @POST("./")
    Call<MBaseResultObject<String>> queryRemind(@HeaderMap Map<String, String> headers, @Body QueuesRemindReq req);
}
