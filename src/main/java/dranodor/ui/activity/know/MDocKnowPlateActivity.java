/*
 * Lists the audio items of one plate as plain title rows and opens the detail screen for a tapped
 * row. onCreate builds the list and a KnowsManager limited to the plate from the arg0 extra, then
 * doRequest starts the fetch. The answer comes back through onBack, which refills the adapter and
 * replaces knows at the same time, so a row's position always matches its index in knows.
 */
package dranodor.ui.activity.know;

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
import dranodor.net.manager.know.KnowsManager;
import dranodor.net.res.know.DocKnowRes;

/**
 * 名医知道：一个栏目的音频（arg0 栏目id，空即全部），点击打开详情
 */
public class MDocKnowPlateActivity extends MBaseNormalBar {

    private KnowsManager manager;
    private ArrayAdapter<String> adapter;
    private List<DocKnowRes> knows = new ArrayList<DocKnowRes>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_view_list_swipe, true);
        setBarBack();
        setBarColor();
        setBarTvText(1, "名医知道");
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ListView lv = (ListView) findViewById(R.id.lv);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes knows directly; this lines up because onBack adds one
                // title per entry of knows, in the same order.
                ActivityRouter.startActivity(MDocKnowDetailActivity.class, knows.get(position).id);
            }
        });
        manager = new KnowsManager(this);
        manager.setPlateId(getStringExtra("arg0"));
        doRequest();
    }

    @Override
    public void doRequest() {
        manager.request();
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        // 300 is the success code here; every other code shows the failure state.
        if (what == 300) {
            adapter.clear();
            // A null result becomes an empty list, so a later row click or the empty check below
            // still has a list to work on.
            knows = obj == null ? new ArrayList<DocKnowRes>() : (List<DocKnowRes>) obj;
            if (obj != null) {
                for (DocKnowRes know : knows) {
                    adapter.add(know.title);
                }
            }
            // With no rows the page shows the empty message "什么也没有" instead of the list.
            loadingSucceed(adapter.getCount() == 0, "什么也没有", false);
        } else {
            loadingFailed();
        }
        super.onBack(what, obj, msg, other);
    }
}
