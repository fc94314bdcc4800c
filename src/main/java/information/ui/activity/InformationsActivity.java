/*
 * Hosts the news list of one plate: arg0 is handed to InfoListPage as the plate id, and the page's
 * view is placed in the page_fl container.
 */
package information.ui.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.hztywl.hnyl.pat.R;

import information.ui.pages.InfoListPage;

import modulebase.ui.action.MBaseNormalBar;

/**
 * 健康资讯：一个板块（arg0 板块id，null 为全部）的资讯列表
 */
public class InformationsActivity extends MBaseNormalBar {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.information_activity_list);
        setBarColor();
        setBarBack();
        setBarTvText(1, "健康资讯");
        InfoListPage page = new InfoListPage(this, getStringExtra("arg0"));
        ((FrameLayout) findViewById(R.id.page_fl)).addView(page.getView());
    }
}
