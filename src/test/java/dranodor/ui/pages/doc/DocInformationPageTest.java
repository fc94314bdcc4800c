package dranodor.ui.pages.doc;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import dranodor.R;
import dranodor.Tap;
import dranodor.ui.activity.article.MDocAarticlePlateActivity;
import dranodor.ui.activity.know.MDocKnowPlateActivity;
import modulebase.ui.activity.MBaseWebFlyActivity;
import modulebase.ui.adapter.MBasePageAdapter;
import modulebase.ui.bean.MBaseWeb;
import standin.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 健康 tab: doctors' articles (J90), knowledge audio (J91) and the encyclopedia (J92).
 */
@RunWith(RobolectricTestRunner.class)
public class DocInformationPageTest {

    @Rule
    public ServerRule server = new ServerRule();

    private Activity screen;

    private DocInformationPage open() {
        screen = Robolectric.buildActivity(Activity.class).setup().get();
        DocInformationPage page = new DocInformationPage(screen);
        screen.setContentView(page.getView());
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /** The sub-page at index of the outer pager. */
    private ViewGroup subPage(int index) {
        ViewPager outer = (ViewPager) screen.findViewById(R.id.view_page);
        shadowOf(Looper.getMainLooper()).idle();
        return (ViewGroup) ((MBasePageAdapter) outer.getAdapter()).pagers.get(index).getView();
    }

    private static List<String> titles(ViewGroup page) {
        TabLayout tabs = (TabLayout) page.findViewById(R.id.view_pager_indicator);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return titles;
    }

    /** The rows of the first list shown in page. */
    private static ListAdapter rows(ViewGroup page) {
        ListView list = (ListView) page.findViewById(R.id.lv);
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    @Test
    public void articlesNewestFirstThenKnowledgeByPlate() throws Exception {
        open();
        final ViewGroup articles = subPage(0);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return titles(articles).size() > 2 && rows(articles).getCount() == 2;
            }
        });
        assertEquals("最新", titles(articles).get(0));
        assertEquals("最热", titles(articles).get(1));
        assertEquals("心血管内科", titles(articles).get(2));
        assertEquals("孩子发烧怎么办", rows(articles).getItem(0));

        TextView knowTab = (TextView) ((ViewGroup) ((ViewGroup) screen.findViewById(R.id.tab_layout_view))
                .getChildAt(1)).getChildAt(0);
        assertEquals("名医知道", knowTab.getText().toString());
        Tap.tap((ViewGroup) knowTab.getParent());
        final ViewGroup knows = subPage(1);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return titles(knows).size() == 3 && rows(knows).getCount() == 1;
            }
        });
        assertEquals("推荐", titles(knows).get(0));
        assertEquals("慢病管理", titles(knows).get(1));
        assertEquals("高血压患者如何监测血压", rows(knows).getItem(0));
    }

    @Test
    public void moreOpensPlateScreens() throws Exception {
        open();
        ViewGroup articles = subPage(0);
        articles.findViewById(R.id.more_iv).performClick();
        Intent all = shadowOf(screen).getNextStartedActivity();
        assertEquals(MDocAarticlePlateActivity.class.getName(), all.getComponent().getClassName());
        MDocAarticlePlateActivity depts = Robolectric.buildActivity(MDocAarticlePlateActivity.class, all).setup().get();
        final ListView deptRows = (ListView) depts.findViewById(R.id.lv);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return ((HeaderViewListAdapter) deptRows.getAdapter()).getWrappedAdapter().getCount() > 0;
            }
        });
        assertEquals("心血管内科", ((HeaderViewListAdapter) deptRows.getAdapter()).getWrappedAdapter().getItem(0));

        // knowledge: the menu has no 推荐 row, so row 0 is the first real plate
        Tap.tap(((ViewGroup) screen.findViewById(R.id.tab_layout_view)).getChildAt(1));
        final ViewGroup knows = subPage(1);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return titles(knows).size() == 3;
            }
        });
        knows.findViewById(R.id.more_iv).performClick();
        assertEquals("推荐", ((ViewPager) knows.findViewById(R.id.view_pager)).getAdapter().getPageTitle(0));
        HomeTabsPage tabs = (HomeTabsPage) ((MBasePageAdapter) ((ViewPager) screen.findViewById(R.id.view_page))
                .getAdapter()).pagers.get(1);
        tabs.onPopupBack(0, 0, null);
        Intent plate = shadowOf(screen).getNextStartedActivity();
        assertEquals(MDocKnowPlateActivity.class.getName(), plate.getComponent().getClassName());
        assertEquals("61", plate.getStringExtra("arg0"));
        MDocKnowPlateActivity audio = Robolectric.buildActivity(MDocKnowPlateActivity.class, plate).setup().get();
        final ListView audioRows = (ListView) audio.findViewById(R.id.lv);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return ((HeaderViewListAdapter) audioRows.getAdapter()).getWrappedAdapter().getCount() == 1;
            }
        });
    }

    @Test
    public void opensTheEncyclopedia() {
        open();
        Tap.tap(screen.findViewById(R.id.health_information_iv));
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(MBaseWebFlyActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("健康百科", ((MBaseWeb) web.getSerializableExtra("bean")).title);
    }
}
