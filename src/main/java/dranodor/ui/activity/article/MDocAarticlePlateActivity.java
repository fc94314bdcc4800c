/*
 * Lists either all departments or one department's articles, chosen by whether arg0 is passed.
 * Without arg0 DeptList loads departments (callback 1300); with it DocArticlesManager loads that
 * department's articles (callback 300). Tapping a department opens this same activity again with
 * its id and name, so the second screen is in article mode, and tapping an article opens the
 * detail screen found through application by name. Exactly one of manager and articlesManager is
 * set in onCreate, and doRequest and onItemClick pick the mode by testing manager for null.
 */
package dranodor.ui.activity.article;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.util.other.ActivityRouter;

import dranodor.R;
import dranodor.net.manager.article.DocArticlesManager;
import dranodor.net.manager.dept.DeptList;
import dranodor.net.res.article.DocArticleDept;
import dranodor.net.res.article.DocArticleRes;

/**
 * 医生发布：全部科室，点击科室打开该科室的文章（arg0 科室id，arg1 科室名），点击文章打开详情
 */
public class MDocAarticlePlateActivity extends MBaseNormalBar implements AdapterView.OnItemClickListener {

    /**
     * Set only in department mode; a non-null value is the mode test used by doRequest and
     * onItemClick.
     */
    private DeptList manager;
    private DocArticlesManager articlesManager;
    private ArrayAdapter<String> adapter;
    /**
     * Kept in the same order as the adapter rows so a clicked position indexes the matching
     * department; each load replaces it rather than adding to it.
     */
    private List<DocArticleDept> depts = new ArrayList<DocArticleDept>();
    private List<DocArticleRes> articles = new ArrayList<DocArticleRes>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_view_list_swipe, true);
        setBarBack();
        setBarColor();
        String deptId = getStringExtra("arg0");
        // With no dept id the title is 全部科室, otherwise the department name passed as arg1.
        setBarTvText(1, deptId == null ? "全部科室" : getStringExtra("arg1"));
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ListView lv = (ListView) findViewById(R.id.lv);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
        if (deptId == null) {
            manager = new DeptList(this);
        } else {
            articlesManager = new DocArticlesManager(this);
            articlesManager.setDept(deptId, null);
        }
        doRequest();
    }

    @Override
    public void doRequest() {
        if (manager != null) {
            manager.request();
        } else {
            articlesManager.request();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (manager != null) {
            DocArticleDept dept = depts.get(position);
            // Passes id then name, which become arg0 and arg1 of the new screen and switch it into
            // article mode.
            ActivityRouter.startActivity(MDocAarticlePlateActivity.class, dept.id, dept.deptName);
        } else {
            ActivityRouter.startActivity(application.getActivityClass("MDocArtDetailActivity"), articles.get(position).id);
        }
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        if (what == 1300) {
            adapter.clear();
            // A null result becomes an empty list, so the loop adds nothing and later clicks
            // cannot index a null list.
            depts = obj == null ? new ArrayList<DocArticleDept>() : (List<DocArticleDept>) obj;
            for (DocArticleDept dept : depts) {
                adapter.add(dept.deptName);
            }
            // Zero rows shows the 暂无科室 empty state instead of a blank list.
            loadingSucceed(adapter.getCount() == 0, "暂无科室", false);
        } else if (what == 300) {
            adapter.clear();
            articles = obj == null ? new ArrayList<DocArticleRes>() : (List<DocArticleRes>) obj;
            for (DocArticleRes article : articles) {
                adapter.add(article.title);
            }
            loadingSucceed(adapter.getCount() == 0, "暂无文章", false);
        } else {
            loadingFailed();
        }
        super.onBack(what, obj, msg, other);
    }
}
