/*
 * Tests DocInformationPage, the health tab, hosted in a bare Activity whose outer ViewPager holds
 * the sub-pages, against StandInServer data. The helpers take each sub-page's view from the outer
 * MBasePageAdapter's pagers list, read its TabLayout titles, unwrap its list adapter and tap rows
 * so that the started intent can be checked. Each test selects a sub-page, waits with server.await
 * until its data is bound, and then builds the detail or plate activities from the captured
 * intents, which load their own data. The article and knowledge tests then delete a table row and
 * rebuild the detail screen to see the not-found toast. The encyclopedia icon is checked only for
 * the intent it starts.
 */
package dranodor.ui.pages.doc;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import dranodor.R;
import dranodor.ui.activity.article.MDocAarticlePlateActivity;
import dranodor.ui.activity.article.MDocArtDetailActivity;
import dranodor.ui.activity.know.MDocKnowDetailActivity;
import dranodor.ui.activity.know.MDocKnowPlateActivity;
import dranodor.ui.view.MDocBannerRl;
import modulebase.ui.activity.MBaseWebFlyActivity;
import modulebase.ui.adapter.MBasePageAdapter;
import modulebase.ui.bean.MBaseWeb;
import standin.ServerRule;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 健康 tab: doctors' articles, knowledge audio, the banner and the encyclopedia, the
 * news.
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
        // Idling runs work posted by the constructor and the first layout before any test reads
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /** The sub-page at index of the outer pager. */
    private ViewGroup subPage(int index) {
        // The idle lets the pager create its pages; the view is then taken by index from the
        // adapter's pagers list, not from the pager's child views.
        ViewPager outer = (ViewPager) screen.findViewById(R.id.view_page);
        shadowOf(Looper.getMainLooper()).idle();
        return (ViewGroup) ((MBasePageAdapter) outer.getAdapter()).pagers.get(index).getView();
    }

    /**
     * Collects tab texts in order; String.valueOf turns a missing text into "null" instead of
     * throwing.
     */
    private static List<String> titles(ViewGroup page) {
        TabLayout tabs = (TabLayout) page.findViewById(R.id.view_pager_indicator);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return titles;
    }

    /** The rows of the first list shown in page. */
    private static ListAdapter rows(View page) {
        ListView list = (ListView) page.findViewById(R.id.lv);
        // The cast proves the list is wrapped with header or footer views; the wrapped adapter
        // gives only the data rows, indexed from 0.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** Taps the shown row at position of the first list in view, and gives the screen it opens. */
    private static Intent tapRow(Activity from, View view, int position) {
        // The position goes unchanged to ServerRule.tapItem. The intent is read from from, so pass
        // the activity that actually starts the screen, for example a plate screen rather than the
        // home Activity.
        ServerRule.tapItem((ListView) view.findViewById(R.id.lv), position);
        return shadowOf(from).getNextStartedActivity();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The tab at index of the outer pager, tapped. */
    private void tapTab(int index) {
        // index picks the child view of the tab bar, which is tapped like a user tap.
        ServerRule.tap(((ViewGroup) screen.findViewById(R.id.tab_layout_view)).getChildAt(index));
    }

    @Test
    public void articlesAndDepartmentsOpenTheArticles() throws Exception {
        open();
        final ViewGroup articles = subPage(0);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                // More than two titles means the two fixed tabs plus at least one department; the
                // rows must be exactly the two articles.
                return titles(articles).size() > 2 && rows(articles).getCount() == 2;
            }
        });
        assertEquals("最新", titles(articles).get(0));
        assertEquals("最热", titles(articles).get(1));
        assertEquals("心血管内科", titles(articles).get(2));
        assertEquals("孩子发烧怎么办", rows(articles).getItem(0));
        assertEquals("高血压患者的日常饮食", rows(articles).getItem(1));

        Intent open = tapRow(screen, articles, 0);
        assertEquals(MDocArtDetailActivity.class.getName(), open.getComponent().getClassName());
        // The first row's article id goes out as "arg0"; the detail activity built from this
        // intent fetches the article and fills the title, the author line and the content.
        assertEquals("4002", open.getStringExtra("arg0"));
        final MDocArtDetailActivity detail = Robolectric.buildActivity(MDocArtDetailActivity.class, open).setup().get();
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return "孩子发烧怎么办".equals(text(detail, R.id.art_title_tv));
            }
        });
        // The author line joins the author name and the read count, with "阅读" before the count and
        // two spaces between the parts.
        assertEquals("陈晓明  阅读 91", text(detail, R.id.art_doc_tv));
        assertEquals("体温超过38.5℃可用退热药，精神差及时就医。", text(detail, R.id.art_content_tv));

        // 全部科室 → 心血管内科 → its article
        ServerRule.tap(articles.findViewById(R.id.more_iv));
        // The more icon opens the plate activity with no department; it lists departments, and
        // tapping the first one starts the same class again with department id "1001".
        Intent all = shadowOf(screen).getNextStartedActivity();
        assertEquals(MDocAarticlePlateActivity.class.getName(), all.getComponent().getClassName());
        final MDocAarticlePlateActivity depts = Robolectric.buildActivity(MDocAarticlePlateActivity.class, all).setup().get();
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return rows(depts.getWindow().getDecorView()).getCount() > 1;
            }
        });
        assertEquals("心血管内科", rows(depts.getWindow().getDecorView()).getItem(0));
        Intent dept = tapRow(depts, depts.getWindow().getDecorView(), 0);
        assertEquals("1001", dept.getStringExtra("arg0"));
        final MDocAarticlePlateActivity deptArticles = Robolectric.buildActivity(MDocAarticlePlateActivity.class, dept)
                .setup().get();
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return rows(deptArticles.getWindow().getDecorView()).getCount() == 1;
            }
        });
        // Opened with a department id, the plate activity shows that department's name as its bar
        // title and lists its one article, 4001.
        assertEquals("心血管内科", ((TextView) deptArticles.findViewById(R.id.bar_title_tv)).getText().toString());
        assertEquals("高血压患者的日常饮食", rows(deptArticles.getWindow().getDecorView()).getItem(0));
        assertEquals("4001", tapRow(deptArticles, deptArticles.getWindow().getDecorView(), 0).getStringExtra("arg0"));

        // an article withdrawn after the list came: its details say so
        StandInServer.table("articles").remove(1);
        // Rebuilding the detail screen from the earlier intent makes it fetch again after the row
        // is removed; the wait ends only when the not-found toast appears.
        Robolectric.buildActivity(MDocArtDetailActivity.class, open).setup();
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return "文章不存在".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void knowledgeOpensItsAudioWhichPlays() throws Exception {
        open();
        // The second tab is selected before subPage(1) reads the knowledge page.
        tapTab(1);
        final ViewGroup knows = subPage(1);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                // Exactly three titles and two rows means both the plates and the recommended list
                // have loaded.
                return titles(knows).size() == 3 && rows(knows).getCount() == 2;
            }
        });
        assertEquals("推荐", titles(knows).get(0));
        assertEquals("慢病管理", titles(knows).get(1));
        assertEquals("高血压患者如何监测血压", rows(knows).getItem(0));
        assertEquals("孩子咳嗽夜间如何护理", rows(knows).getItem(1));

        // Row 1 is the second item; its id "702" becomes "arg0".
        Intent open = tapRow(screen, knows, 1);
        assertEquals(MDocKnowDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("702", open.getStringExtra("arg0"));
        // The controller is kept, not just the activity, so the test can pause it later.
        org.robolectric.android.controller.ActivityController<MDocKnowDetailActivity> controller =
                Robolectric.buildActivity(MDocKnowDetailActivity.class, open).setup();
        final RecyclerView audio = (RecyclerView) controller.get().findViewById(R.id.rc);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return audio.getAdapter().getItemCount() == 1;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        View row = audio.getChildAt(0);
        assertEquals("孩子咳嗽夜间如何护理", ((TextView) row.findViewById(R.id.know_title_tv)).getText().toString());
        assertEquals("点赞 3  收听 42", ((TextView) row.findViewById(R.id.know_count_tv)).getText().toString());
        // The shadow MediaPlayer is given info for this exact URL: a 60000 ms duration and no
        // preparation delay, so playback can start once the row is tapped.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1/know/702.mp3"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        ServerRule.tap(row);
        shadowOf(Looper.getMainLooper()).idle();
        // While audio plays, the row's play label reads "停止"; pausing the activity stops playback,
        // and the label goes back to "播放".
        assertEquals("停止", ((TextView) audio.getChildAt(0).findViewById(R.id.know_play_tv)).getText().toString());
        controller.pause();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("播放", ((TextView) audio.getChildAt(0).findViewById(R.id.know_play_tv)).getText().toString());

        // more: the menu has no 推荐 row, so row 1 is the second plate
        ServerRule.tap(knows.findViewById(R.id.more_iv));
        // The knowledge sub-page is a HomeTabsPage. Calling onPopupBack(0, 1, null) directly
        // stands in for picking from the popup that the more icon shows, and it starts
        // MDocKnowPlateActivity with plate id "62".
        HomeTabsPage tabs = (HomeTabsPage) ((MBasePageAdapter) ((ViewPager) screen.findViewById(R.id.view_page))
                .getAdapter()).pagers.get(1);
        tabs.onPopupBack(0, 1, null);
        Intent plate = shadowOf(screen).getNextStartedActivity();
        assertEquals(MDocKnowPlateActivity.class.getName(), plate.getComponent().getClassName());
        assertEquals("62", plate.getStringExtra("arg0"));
        final MDocKnowPlateActivity plateAudio = Robolectric.buildActivity(MDocKnowPlateActivity.class, plate).setup().get();
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return rows(plateAudio.getWindow().getDecorView()).getCount() == 1;
            }
        });
        assertEquals("702", tapRow(plateAudio, plateAudio.getWindow().getDecorView(), 0).getStringExtra("arg0"));

        // an audio that is gone
        StandInServer.table("knowledges").remove(1);
        // As with articles, rebuilding from the old intent after the removal must end in the
        // missing-audio toast.
        Robolectric.buildActivity(MDocKnowDetailActivity.class, open).setup();
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return "音频不存在".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void patientsNewsBannersOverTheNews() throws Exception {
        open();
        final MDocBannerRl banner = (MDocBannerRl) screen.findViewById(R.id.banner_rl);
        // The banner fills asynchronously, so the wait polls its data size before the count is
        // asserted.
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return banner.getDataSize() > 0;
            }
        });
        // the NEWS layout's banners for patients; the doctors' one is left out
        assertEquals(2, banner.getDataSize());
        // isShown is true only when the banner and all its ancestors are visible, so this checks
        // that it is really displayed.
        assertTrue(banner.isShown());

        tapTab(2);
        final ViewGroup plates = subPage(2);
        // The third sub-page builds its news list late, so the wait checks that the view and its
        // adapter exist before it counts items.
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                RecyclerView news = (RecyclerView) plates.findViewById(R.id.news_rv);
                return news != null && news.getAdapter() != null && news.getAdapter().getItemCount() > 0;
            }
        });
        assertTrue(plates.findViewById(R.id.news_rv).isShown());
    }

    @Test
    public void opensTheEncyclopedia() {
        // No server data is awaited here; only the started web screen and the MBaseWeb title under
        // "bean" are checked.
        open();
        ServerRule.tap(screen.findViewById(R.id.health_information_iv));
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(MBaseWebFlyActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("健康百科", ((MBaseWeb) web.getSerializableExtra("bean")).title);
    }
}
