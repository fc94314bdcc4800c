/*
 * A page of audio titles for one plate, loaded lazily. The loaded flag is set by the first
 * onOption. The request runs only once the page has been both shown and created: onOption fetches
 * if the view already exists, otherwise onInitData does. Results replace knows and the adapter
 * rows together. A tapped row opens the detail screen, looked up by class name.
 */
package dranodor.ui.pages;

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
import dranodor.net.manager.know.KnowsManager;
import dranodor.net.res.know.DocKnowRes;

/**
 * 名医知道：一个栏目（id 为空即推荐）的音频；第一次显示时加载，点击打开详情
 */
public class ArticleListPage extends MBaseViewPage {
    private KnowsManager manager;
    private ArrayAdapter<String> adapter;
    private List<DocKnowRes> knows = new ArrayList<DocKnowRes>();
    private boolean loaded;

    /**
     * @param type 2 名医知道
     */
    public ArticleListPage(Context context, int type, String plateId) {
        super(context, true);
        // The manager reports to this page, and its plate is fixed for the page's lifetime.
        manager = new KnowsManager(this);
        manager.setPlateId(plateId);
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
                ActivityRouter.startActivity(application.getActivityClass("MDocKnowDetailActivity"),
                        knows.get(position).id);
            }
        });
    }

    /**
     * Fetches once the page has been both shown (onOption) and created.
     */
    @Override
    public void onInitData() {
        // Runs only after onOption has marked the page as shown, so a page that is never shown
        // stays empty.
        if (loaded) {
            doRequest();
        }
    }

    @Override
    public void onOption(int position) {
        // Only the first onOption loads; later selections of the page do not reload it.
        if (loaded) {
            return;
        }
        loaded = true;
        // A null adapter means the view is not built yet; only the flag is set, and onInitData
        // fetches later.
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
        if (what == 300) {
            adapter.clear();
            // A null result becomes an empty list, so row clicks and the empty check still have a
            // list.
            knows = obj == null ? new ArrayList<DocKnowRes>() : (List<DocKnowRes>) obj;
            if (obj != null) {
                for (DocKnowRes know : knows) {
                    adapter.add(know.title);
                }
            }
            // With no rows the page shows "什么也没有" instead of the list.
            loadingSucceed(adapter.getCount() == 0, "什么也没有", true);
        } else {
            loadingFailed();
        }
        super.onBack(what, obj, msg, other);
    }
}
