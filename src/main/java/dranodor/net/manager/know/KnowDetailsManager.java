/*
 * Fetches one 名医知道 item. initRequest creates a HelpDetailsReq with the details service, and setId
 * names the item. onRequest posts it through KnowApi.postKnow and passes the reply's obj, a single
 * DocKnowRes, on.
 */
package dranodor.net.manager.know;

import com.common.net.listener.RequestListener;

import dranodor.net.req.other.HelpDetailsReq;
import dranodor.net.res.know.DocKnowRes;
import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * des:名医知道详情，收听数加一 (→ 300 DocKnowRes, 301 失败)
 */
public class KnowDetailsManager extends ApiRequest {
    private HelpDetailsReq req;

    public KnowDetailsManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new HelpDetailsReq();
        req.service = "smarthos.knowledge.doc.details";
        setRequest(req);
    }

    /**
     * Only id is set; newsTitle of the HelpDetailsReq stays null.
     */
    public void setId(String id) {
        req.id = id;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        retrofit.create(KnowApi.class).postKnow(getHeaders(), req)
                .enqueue(new ApiCallback<MBaseResultObject<DocKnowRes>>(this, req, tag) {
                    @Override
                    public Object getObject(Response<MBaseResultObject<DocKnowRes>> response) {
                        // Reads obj rather than list because the reply holds one item; codes use
                        // ApiCallback's defaults.
                        return response.body().obj;
                    }
                });
    }
}
