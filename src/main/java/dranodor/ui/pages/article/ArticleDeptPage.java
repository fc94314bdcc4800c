/*
 * Shows the article titles of one department and article type in a plain list, and opens the
 * detail screen for a tapped article. Loading waits for two events, in either order. onOption sets
 * the loaded flag, and onViewCreated makes the adapter. The request goes out when the second of
 * them has happened: from onOption if the adapter already exists, otherwise from onInitData. The
 * manager answers through onBack. There, code 300 rebuilds both the article list and the adapter
 * rows in the same order.
 */
package dranodor.ui.pages.article;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import modulebase.ui.pages.MBaseViewPage;
import modulebase.util.other.ActivityRouter;

import dranodor.R;
import dranodor.net.manager.article.DocArticlesManager;
import dranodor.net.res.article.DocArticleRes;

/**
 * 医生发布：一个科室（或最新、最热）的文章；第一次显示时加载，点击打开文章详情
 */
public class ArticleDeptPage extends MBaseViewPage {
    private DocArticlesManager manager;
    private ArrayAdapter<String> adapter;
    /**
     * Kept in step with the adapter rows, so a row position indexes its article directly.
     */
    private List<DocArticleRes> articles = new ArrayList<DocArticleRes>();
    /**
     * Set by the first onOption and never cleared.
     */
    private boolean loaded;

    public ArticleDeptPage(Context context, String deptId, String artType) {
        super(context, true);
        manager = new DocArticlesManager(this);
        manager.setDept(deptId, artType);
    }

    @Override
    protected void onViewCreated() {
        setContentView(R.layout.mbase_view_list_swipe);
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
        ListView lv = (ListView) findViewById(R.id.lv);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows were added in the same order as articles, so position picks the tapped
                // article.
                ActivityRouter.startActivity(application.getActivityClass("MDocArtDetailActivity"),
                        articles.get(position).id);
            }
        });
    }

    /**
     * Fetches once the page has been both shown (onOption) and created.
     */
    @Override
    public void onInitData() {
        if (loaded) {
            doRequest();
        }
    }

    @Override
    public void onOption(int position) {
        // A later selection returns here, so selecting the tab again sends no new request.
        if (loaded) {
            return;
        }
        loaded = true;
        // A null adapter means the view is not created yet; onInitData then sends the request
        // because loaded is now true.
        if (adapter != null) {
            doRequest();
        }
    }

    @Override
    public void doRequest() {
        manager.request();
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        // Only 300 counts as success; every other code is treated as a failure.
        if (what == 300) {
            adapter.clear();
            // A null result becomes an empty list, so the click handler and the count check never
            // see null.
            articles = obj == null ? new ArrayList<DocArticleRes>() : (List<DocArticleRes>) obj;
            if (obj != null) {
                for (DocArticleRes article : articles) {
                    adapter.add(article.title);
                }
            }
            // The first argument is true when no titles were added. For example, three articles
            // give a count of 3, so false is passed.
            loadingSucceed(adapter.getCount() == 0, "暂无文章", true);
        } else {
            loadingFailed();
        }
        super.onBack(what, obj, msg, other);
    }
}
