/*
 * Lists every hospital notice from the home page data stored in the local cache under
 * KEY_DOC_HOME; nothing is requested from the network, so the list is built once in onCreate.
 */
package dranodor.ui.activity.hos;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.util.other.CacheUtil;

import dranodor.R;
import dranodor.net.res.home.DocHomeRes;
import dranodor.net.res.home.DocNews;

/**
 * 医院公告：首页公告栏的全部公告.
 */
public class MDocHosNewsActivity extends MBaseNormalBar {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_hos_news, true);
        setBarBack();
        setBarColor();
        setBarTvText(1, "医院公告");
        ListView lv = (ListView) findViewById(R.id.lv);
        List<String> rows = new ArrayList<String>();
        DocHomeRes homeRes = (DocHomeRes) CacheUtil.readObject(CacheUtil.KEY_DOC_HOME);
        // A missing cache or null news list leaves the rows empty.
        if (homeRes != null && homeRes.newsList != null) {
            for (DocNews news : homeRes.newsList) {
                // Each row puts the tag in brackets before the title, e.g. tag 通知 and title 停诊
                // give "【通知】停诊".
                rows.add("【" + news.tagName + "】" + news.title);
            }
        }
        lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
        // Loading ends at once because the data is already local; no rows shows the empty state.
        loadingSucceed(rows.size() == 0, false);
    }
}
