/*
 * Pages through audio items. initRequest creates a paged KnowsReq with the list service, and setId
 * and setPlateId fill docId and moduleId. onRequest posts it through KnowApi.postKnows. Each
 * reply's page is handed to the ApiPageRequest base before the list is returned.
 */
package dranodor.net.manager.know;

import com.common.net.listener.RequestListener;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiPageRequest;
import modulebase.net.res.MBaseResultObject;

import dranodor.net.req.know.KnowsReq;
import dranodor.net.res.know.DocKnowRes;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * des:医生音频 (分页, → 300 List&lt;DocKnowRes&gt;)
 */
public class KnowsManager extends ApiPageRequest {
    private KnowsReq req;

    public KnowsManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new KnowsReq();
        req.service = "smarthos.knowledge.doc.list";
        setRequest(req);
    }

    public void setId(String docId) {
        req.docId = docId;
    }

    public void setPlateId(String moduleId) {
        req.moduleId = moduleId;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        retrofit.create(KnowApi.class).postKnows(getHeaders(), req)
                .enqueue(new ApiCallback<MBaseResultObject<DocKnowRes>>(this, req, tag) {
                    @Override
                    public Object getObject(Response<MBaseResultObject<DocKnowRes>> response) {
                        MBaseResultObject<DocKnowRes> res = response.body();
                        // Stores the reply's page on the outer manager before the list goes back.
                        // KnowsManager.this is needed here because a plain this would be the
                        // anonymous ApiCallback.
                        KnowsManager.this.setPage(res.page);
                        return res.list;
                    }
                });
    }
}
