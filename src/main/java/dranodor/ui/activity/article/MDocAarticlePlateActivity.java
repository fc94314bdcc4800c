package dranodor.ui.activity.article;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

import modulebase.ui.action.MBaseNormalBar;

import dranodor.R;
import dranodor.net.manager.dept.DeptList;
import dranodor.net.res.article.DocArticleDept;

/**
 * 医生发布：全部科室
 */
public class MDocAarticlePlateActivity extends MBaseNormalBar {

    private DeptList manager;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_view_list_swipe, true);
        setBarBack();
        setBarColor();
        setBarTvText(1, "全部科室");
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.lv)).setAdapter(adapter);
        manager = new DeptList(this);
        doRequest();
    }

    @Override
    public void doRequest() {
        manager.request();
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        if (what == 1300) {
            adapter.clear();
            if (obj != null) {
                for (DocArticleDept dept : (List<DocArticleDept>) obj) {
                    adapter.add(dept.deptName);
                }
            }
            loadingSucceed(adapter.getCount() == 0, "暂无科室", false);
        } else {
            loadingFailed();
        }
        super.onBack(what, obj, msg, other);
    }
}
