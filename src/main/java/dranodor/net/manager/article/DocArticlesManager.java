/*
 * Pages through a doctor's articles. initRequest builds the list request, setDept narrows it by
 * department and article type, and onRequest posts it.
 */
package dranodor.net.manager.article;

import com.common.net.listener.RequestListener;

import dranodor.net.req.article.DocArticleReq;
import dranodor.net.res.article.DocArticleRes;
import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.ApiPageRequest;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * des:医生发布的文章 (分页, → 300 List&lt;DocArticleRes&gt;)
 */
public class DocArticlesManager extends ApiPageRequest {
    private DocArticleReq req;

    public DocArticlesManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new DocArticleReq();
        req.service = "smarthos.article.doc.list";
        setRequest(req);
    }

    /**
     * Both values are stored as given, and req must already exist.
     */
    public void setDept(String deptId, String artType) {
        req.deptId = deptId;
        req.artType = artType;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        retrofit.create(ArticleApi.class).postArticles(getHeaders(), req)
                .enqueue(new ApiCallback<MBaseResultObject<DocArticleRes>>(this, req, tag) {
                    @Override
                    public Object getObject(Response<MBaseResultObject<DocArticleRes>> response) {
                        MBaseResultObject<DocArticleRes> res = response.body();
                        // The reply's page info goes to the inherited paging state before the rows
                        // of this page are returned.
                        DocArticlesManager.this.setPage(res.page);
                        return res.list;
                    }
                });
    }
}
