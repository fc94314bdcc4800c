/*
 * Fetches one article's details. initRequest builds the request with its service name, setId fills
 * in the article id, and onRequest posts it through ArticleApi and gives ApiCallback the reply's
 * obj.
 */
package dranodor.net.manager.article;

import com.common.net.listener.RequestListener;

import dranodor.net.req.other.HelpDetailsReq;
import dranodor.net.res.article.DocArticleRes;
import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiRequest;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * des:医生文章详情 (→ 300 DocArticleRes, 301 失败)
 */
public class ArticleDetailsManager extends ApiRequest {
    /**
     * Created in initRequest, so setId works only after that has run.
     */
    private HelpDetailsReq req;

    public ArticleDetailsManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new HelpDetailsReq();
        req.service = "smarthos.article.doc.details";
        setRequest(req);
    }

    public void setId(String id) {
        req.id = id;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        retrofit.create(ArticleApi.class).postArticle(getHeaders(), req)
                .enqueue(new ApiCallback<MBaseResultObject<DocArticleRes>>(this, req, tag) {
                    @Override
                    public Object getObject(Response<MBaseResultObject<DocArticleRes>> response) {
                        // The reply carries one object in obj, not a list.
                        return response.body().obj;
                    }
                });
    }
}
