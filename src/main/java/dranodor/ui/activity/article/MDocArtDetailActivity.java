/*
 * Loads one article by the arg0 id through ArticleDetailsManager and, on callback 300, fills the
 * title, a doctor line with the read count, and the body text; any other callback shows the
 * failure state.
 */
package dranodor.ui.activity.article;

import android.os.Bundle;
import android.widget.TextView;

import dranodor.R;
import dranodor.net.manager.article.ArticleDetailsManager;
import dranodor.net.res.article.DocArticleRes;

import modulebase.ui.action.MBaseNormalBar;

/**
 * 医生文章详情，arg0 为文章 id：标题、医生、阅读数和正文
 */
public class MDocArtDetailActivity extends MBaseNormalBar {
    private ArticleDetailsManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_art_detail, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "文章详情");
        manager = new ArticleDetailsManager(this);
        manager.setId(getStringExtra("arg0"));
        doRequest();
    }

    @Override
    protected void doRequest() {
        manager.request();
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        if (what == 300) {
            DocArticleRes article = (DocArticleRes) obj;
            ((TextView) findViewById(R.id.art_title_tv)).setText(article.title);
            ((TextView) findViewById(R.id.art_doc_tv)).setText(article.docName + "  阅读 " + article.readNum);
            ((TextView) findViewById(R.id.art_content_tv)).setText(article.content);
            loadingSucceed();
        } else {
            loadingFailed();
        }
        super.onBack(what, obj, msg, other);
    }
}
