/*
 * Submits one evaluation. initRequest creates the request with the comment-add service, and
 * setData fills in the consult, order, hospital, score and text. onRequest posts it through a
 * private Retrofit interface rather than ConsultApi.
 */
package brirolin.net.manager.evaluate;

import com.common.net.listener.RequestListener;

import java.util.Map;

import brirolin.net.req.evaluate.EvaluateAddReq;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResult;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 提交评价：300 成功，301 失败
 */
public class EvaluateAddManager extends ApiRequest {

    private EvaluateAddReq req;

    public EvaluateAddManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new EvaluateAddReq();
        req.service = "smarthos.comment.add";
        setRequest(req);
    }

    public void setData(String consultId, String orderId, String hosId, int score, String content) {
        req.consultId = consultId;
        req.orderId = orderId;
        // The hospital id goes into commenteeId.
        req.commenteeId = hosId;
        req.score = score;
        req.content = content;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        // Only an MBaseResult comes back, and there is no getObject or code override, so the base
        // callback's defaults decide what the listener receives.
        retrofit.create(Api.class).add(getHeaders(), req)
                .enqueue(new ApiCallback<MBaseResult>(this, req, tag));
    }

    interface Api {
        @POST("./")
        Call<MBaseResult> add(@HeaderMap Map<String, String> headMap, @Body EvaluateAddReq req);
    }
}
