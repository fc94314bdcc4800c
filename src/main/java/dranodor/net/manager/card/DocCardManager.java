/*
 * Fetches one doctor's card. initRequest builds the request with the card service name, setDocId
 * picks the doctor, and onRequest posts it through CardApi and returns the reply's obj.
 */
package dranodor.net.manager.card;

import com.common.net.listener.RequestListener;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;

import dranodor.net.req.card.DocCardReq;
import dranodor.net.res.card.DocCardRes;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * des:医生名片 (→ 300 DocCardRes, 301 失败)
 */
public class DocCardManager extends ApiRequest {
    private DocCardReq req;

    public DocCardManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new DocCardReq();
        req.service = "smarthos.user.doc.card";
        setRequest(req);
    }

    public void setDocId(String docId) {
        // This writes into req, so initRequest must already have run.
        req.docId = docId;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        retrofit.create(CardApi.class).postDocCard(getHeaders(), req)
                .enqueue(new ApiCallback<MBaseResultObject<DocCardRes>>(this, req, tag) {
                    @Override
                    public Object getObject(Response<MBaseResultObject<DocCardRes>> response) {
                        // A single card comes back in obj.
                        return response.body().obj;
                    }
                });
    }
}
