/*
 * Follows or unfollows a doctor with one request object. followDoc or unfollowDoc stores the
 * doctor id, picks the add or delete service name, and records the choice in following. onRequest
 * then posts that same object through DocsApi and gives the choice to the callback as text. The
 * same codes, 800 and 801, are used for both actions.
 */
package dranodor.net.manager.docs;

import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;

import dranodor.net.req.docs.DocAttentionReq;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * des:关注医生
 */
public class DocFollow extends ApiRequest {

    private DocAttentionReq attentionReq;
    /**
     * True after followDoc and false after unfollowDoc; false until either is called.
     */
    private boolean following;

    public DocFollow(com.common.net.listener.RequestListener callBack) {
        super(callBack);
    }

    @Override
    protected void initRequest() {
        // Replaces any existing request, so a docId and service set before initRequest runs are
        // discarded.
        attentionReq = new DocAttentionReq();
        setRequest(attentionReq);
    }

    /**
     * Only fills the request fields; the post itself happens in onRequest.
     */
    public void followDoc(String docId) {
        if (attentionReq == null)
            attentionReq = new DocAttentionReq();
        attentionReq.docId = docId;
        attentionReq.service = "smarthos.follow.docpat.add";
        following = true;
    }

    public void unfollowDoc(String docId) {
        if (attentionReq == null)
            attentionReq = new DocAttentionReq();
        attentionReq.docId = docId;
        attentionReq.service = "smarthos.follow.docpat.delete";
        following = false;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String keyName) {
        retrofit.create(DocsApi.class)
                .postFollow(getHeaders(), attentionReq)
                .enqueue(new ApiCallback<MBaseResultObject<String>>(this, attentionReq, "" + following) {
                    @Override
                    public Object getObject(Response<MBaseResultObject<String>> response) {
                        // Delegates to the base callback unchanged.
                        return super.getObject(response);
                    }

                    @Override
                    public int getSuccessCode(int flag) {
                        return 800;
                    }

                    @Override
                    public int getFailureCode(int flag, String msg) {
                        return 801;
                    }
                });
    }
}
