/*
 * Sends feedback text: initRequest builds the FeedbackReq, setContent fills it, and onRequest
 * posts it through the nested FeedbackApi with a plain ApiCallback.
 */
package maccount.net.manager.help;

import com.common.net.listener.RequestListener;

import java.util.Map;

import maccount.net.req.help.FeedbackReq;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResult;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 意见反馈：300 成功，301 失败
 */
public class FeedbackManager extends ApiRequest {

    private FeedbackReq req;

    public FeedbackManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new FeedbackReq();
        setRequest(req);
    }

    /**
     * Writes into the request made by initRequest, so it works only once that has run.
     */
    public void setContent(String content) {
        req.content = content;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        retrofit.create(FeedbackApi.class).feedback(getHeaders(), req)
                .enqueue(new ApiCallback<MBaseResult>(this, req));
    }

    /**
     * Local endpoint: a POST to the base URL, where the service field of FeedbackReq chooses the
     * operation.
     */
    interface FeedbackApi {
        @POST("./")
        Call<MBaseResult> feedback(@HeaderMap Map<String, String> headMap, @Body FeedbackReq req);
    }
}
