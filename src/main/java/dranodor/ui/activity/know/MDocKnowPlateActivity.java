package dranodor.ui.activity.know;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

import modulebase.ui.action.MBaseNormalBar;

import dranodor.R;
import dranodor.net.manager.know.KnowsManager;
import dranodor.net.res.know.DocKnowRes;

/**
 * 名医知道：一个栏目的音频（arg0 栏目id，空即全部）
 */
public class MDocKnowPlateActivity extends MBaseNormalBar {

    private KnowsManager manager;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_view_list_swipe, true);
        setBarBack();
        setBarColor();
        setBarTvText(1, "名医知道");
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.lv)).setAdapter(adapter);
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
        if (what == 300) {
            adapter.clear();
            if (obj != null) {
                for (DocKnowRes know : (List<DocKnowRes>) obj) {
                    adapter.add(know.title);
                }
            }
            loadingSucceed(adapter.getCount() == 0, "什么也没有", false);
        } else {
            loadingFailed();
        }
        super.onBack(what, obj, msg, other);
    }
}
