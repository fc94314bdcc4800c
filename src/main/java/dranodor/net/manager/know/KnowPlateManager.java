/*
 * Loads the 名医知道 columns. initRequest creates a bare MBaseReq with the module-list service.
 * onRequest posts it through KnowApi.postPlates with no extra fields and passes the reply's list
 * on. Both codes are fixed values returned directly, not run through the base mapping.
 */
package dranodor.net.manager.know;

import com.common.net.listener.RequestListener;

import dranodor.net.res.know.DocKnowPlateRes;
import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * des:名医知道的栏目 (→ 3 List&lt;DocKnowPlateRes&gt;, 4 失败)
 */
public class KnowPlateManager extends ApiRequest {
    private MBaseReq req;

    public KnowPlateManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new MBaseReq();
        req.service = "smarthos.knowledge.module.list";
        setRequest(req);
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        retrofit.create(KnowApi.class).postPlates(getHeaders(), req)
                .enqueue(new ApiCallback<MBaseResultObject<DocKnowPlateRes>>(this, req, tag) {
                    @Override
                    public Object getObject(Response<MBaseResultObject<DocKnowPlateRes>> response) {
                        return response.body().list;
                    }

                    @Override
                    public int getSuccessCode(int code) {
                        // Always 3, whatever code arrives, and the base mapping is skipped.
                        return 3;
                    }

                    @Override
                    public int getFailureCode(int code, String errorCode) {
                        // Always 4; code and errorCode are not used.
                        return 4;
                    }
                });
    }
}
