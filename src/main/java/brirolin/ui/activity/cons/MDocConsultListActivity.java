/*
 * Shows two tabbed pages of consults in a ViewPager: the user's own and the choiceness list. Pages
 * are looked up by name from the application. Each page that is found is added together with its
 * title, and the pages are told to clean up when the activity is destroyed.
 */
package brirolin.ui.activity.cons;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;

import brirolin.R;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.adapter.MBasePageStringAdapter;
import modulebase.ui.pages.MBaseViewPage;

/**
 * 咨询列表：我的咨询、精品咨询
 */
public class MDocConsultListActivity extends MBaseNormalBar {
    private ArrayList<MBaseViewPage> pages = new ArrayList<MBaseViewPage>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brirolin_activity_consult_list);
        setBarColor();
        setBarBack();
        setBarTvText(1, "我的咨询");
        ArrayList<String> titles = new ArrayList<String>();
        addPage("MDocQueryConsultMePager", "我的咨询", titles);
        addPage("MDocQueryConsultChoicenessPager", "精品咨询", titles);
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new MBasePageStringAdapter(pages, titles));
        ((TabLayout) findViewById(R.id.view_pager_indicator)).setupWithViewPager(viewPager);
    }

    private void addPage(String name, String title, ArrayList<String> titles) {
        MBaseViewPage page = application.getStartViewPage(this, name, null, (String[]) null);
        // A page that cannot be created is skipped along with its title, which keeps titles and
        // pages aligned by index for the adapter.
        if (page != null) {
            pages.add(page);
            titles.add(title);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (MBaseViewPage page : pages) {
            // Each page created in addPage gets onDestory once, after the base teardown.
            page.onDestory();
        }
    }
}
