/*
 * Pages through the comments for one commentee. initRequest creates the request with the
 * comment-list service, setCommenteeId chooses whose comments to load, and onRequest posts the
 * request through EvaluateApi. Each response pushes its page data into the ApiPageRequest base,
 * then passes the whole result object to the listener.
 */
package dranodor.net.manager.evaluate;

import com.common.net.listener.RequestListener;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiPageRequest;
import modulebase.net.res.evaluate.EvaluateRes;

import dranodor.net.req.evaluate.EvaluateReq;
import dranodor.net.res.evaluate.EvaluateResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * des:评论列表
 */

public class EvaluateSubmit extends ApiPageRequest {
    private EvaluateReq evaluateReq;

    public EvaluateSubmit(RequestListener callBack) {
        super(callBack);
    }

    @Override
    protected void initRequest() {
        evaluateReq = new EvaluateReq();
        evaluateReq.service = "smarthos.comment.list";
        setRequest(evaluateReq);
    }

    /**
     * Must be called after initRequest, because it writes into the request that initRequest
     * creates.
     */
    public void setCommenteeId(String commenteeId) {
        evaluateReq.commenteeId = commenteeId;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String keyName) {
        Call<EvaluateResultObject<EvaluateRes>> call = retrofit.create(EvaluateApi.class)
                .postEvaluate(getHeaders(), evaluateReq);
        call.enqueue(new ApiCallback<EvaluateResultObject<EvaluateRes>>(this, evaluateReq) {
            @Override
            public Object getObject(Response<EvaluateResultObject<EvaluateRes>> response) {
                EvaluateResultObject<EvaluateRes> object = response.body();
                // Qualified with EvaluateSubmit.this because the call sits inside the anonymous
                // callback; it stores the server's page data on this request.
                EvaluateSubmit.this.setPage(object.page);
                // Returns the whole wrapper rather than a single field of it.
                return object;
            }
        });
    }
}
