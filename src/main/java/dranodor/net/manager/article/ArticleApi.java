/*
 * Retrofit declarations of the doctor article calls. Each posts a request body with caller headers
 * to the base URL.
 */
package dranodor.net.manager.article;

import java.util.Map;

import dranodor.net.req.article.DocArticleReq;
import dranodor.net.req.other.HelpDetailsReq;
import dranodor.net.res.article.DocArticleRes;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * des:医生发布 api
 */
public interface ArticleApi {
    /**
     * The reply's list and page are read by the paging manager.
     */
    @POST("./")
    Call<MBaseResultObject<DocArticleRes>> postArticles(@HeaderMap Map<String, String> headerMap,
                                                        @Body DocArticleReq req);

    /**
     * Same path as postArticles; the only difference is the request type sent as the body.
     */
    @POST("./")
    Call<MBaseResultObject<DocArticleRes>> postArticle(@HeaderMap Map<String, String> headerMap,
                                                       @Body HelpDetailsReq req);
}
