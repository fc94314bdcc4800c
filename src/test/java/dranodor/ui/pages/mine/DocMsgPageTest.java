/*
 * Checks the recent-messages tab of the doctor page. Consultation rows are added to the
 * StandInServer "consults" table, and the list stays empty until a login, after which it shows
 * text rows for the logged-in account's consultations. Tapping a row starts a details activity
 * chosen by the consultation type, with the row id passed as arg0. The page is hosted in a bare
 * Activity, and its second tab is tapped to reach the list. The list itself is read through the
 * pager adapter's pagers.
 */
package dranodor.ui.pages.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import brirolin.ui.activity.details.BriroLinDetailsActivity;
import brirolin.ui.activity.details.BriroLinDetailsVideoActivity;
import dranodor.R;
import dranodor.ui.pages.doc.DocMinePage;
import modulebase.ui.activity.AppApplication;
import modulebase.ui.adapter.MBasePageAdapter;
import standin.ServerRule;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 我的医生 → 最近消息: the user's consultations, each opening its details.
 */
@RunWith(RobolectricTestRunner.class)
public class DocMsgPageTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Appends a consultation row whose id is the table size plus one. If one row is already
     * present, the PIC call gets "2" and the VIDEO call gets "3", which is the id the video row's
     * intent must carry.
     */
    private static void consult(String patId, String type, String status) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("id", String.valueOf(StandInServer.table("consults").size() + 1));
        row.put("patId", patId);
        row.put("consultType", type);
        row.put("consulterName", "9001".equals(patId) ? "张小雨" : "林芳");
        row.put("consultStatus", status);
        StandInServer.table("consults").add(row);
    }

    /**
     * The list carries header or footer views, so getAdapter returns a HeaderViewListAdapter whose
     * count would include them. The wrapped adapter counts consultation rows only.
     */
    private static ListAdapter rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /**
     * Returns null when the tap started nothing. Each call takes the intent off the screen's
     * queue, so consecutive taps are read in order.
     */
    private static Intent tapRow(Activity screen, ListView list, int position) {
        ServerRule.tapItem(list, position);
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void listsTheUsersConsultationsAndOpensThem() throws Exception {
        consult("9002", "PIC", "1");
        consult("9001", "VIDEO", "1");
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        final DocMinePage page = new DocMinePage(screen);
        screen.setContentView(page.getView());
        ViewGroup tabs = (ViewGroup) screen.findViewById(R.id.view_pager_indicator);
        ServerRule.tap(tabs.getChildAt(1));
        // Idling the main looper runs the work posted by the tab tap before the pager's pages are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        final ListView list = (ListView) ((MBasePageAdapter) ((ViewPager) screen.findViewById(R.id.vp)).getAdapter())
                .pagers.get(1).getView().findViewById(R.id.lv);

        // not logged in: nothing is asked for
        assertEquals(0, rows(list).getCount());
        AppApplication.instance.setUserPat(server.logIn("13800000001", "123456").pat);
        // The page is told of the login only after the user is set on AppApplication, so the
        // reload runs for that account.
        page.onLoginNew();
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return rows(list).getCount() > 0;
            }
        });
        assertEquals(2, rows(list).getCount());
        assertEquals("视频咨询  张小雨  待接诊", rows(list).getItem(0));
        assertEquals("图文咨询  张伟  咨询中", rows(list).getItem(1));

        Intent video = tapRow(screen, list, 0);
        assertEquals(BriroLinDetailsVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("3", video.getStringExtra("arg0"));
        Intent pic = tapRow(screen, list, 1);
        assertEquals(BriroLinDetailsActivity.class.getName(), pic.getComponent().getClassName());
        assertEquals("1", pic.getStringExtra("arg0"));
        // Ends the page once the assertions are done.
        page.onDestory();
    }
}
