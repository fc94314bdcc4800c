/*
 * Tests DocMinePage, the followed-doctors tab, built in a bare Activity. The unread counts saved
 * through UnreadMsgHelper before the page is built set the badge on the second tab, which shows
 * only for a logged-in patient. A row added to the "follows" table before building sets the
 * followed-doctor list. The logged-in test also taps that row to open the doctor card, then posts
 * a FollowEvent on the default EventBus and expects the row gone at once. Both tests end with
 * onDestory.
 */
package dranodor.ui.pages.doc;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

import dranodor.R;
import dranodor.ui.activity.card.MDocCardActivity;
import dranodor.ui.item.FollowEvent;
import dranodor.ui.pages.mine.DocArticlePage;
import dranodor.ui.view.tab.TabMsgNew;
import maccount.net.res.user.UserPatDTO;
import modulebase.data.MsgNew;
import modulebase.db.unread.UnreadMsgHelper;
import modulebase.ui.activity.AppApplication;
import standin.ServerRule;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tab 我的医生: followed doctors and the recent messages' badge.
 */
@RunWith(RobolectricTestRunner.class)
public class DocMinePageTest {

    @Rule
    public ServerRule server = new ServerRule();

    private void logIn() throws Exception {
        UserPatDTO dto = server.logIn("13800000001", "123456");
        // Login is stored on the application before the page is built, so the page's first load
        // runs as this patient.
        AppApplication.instance.setUserPat(dto.pat);
    }

    /** The badge of tab index, the second child of the tab. */
    private static int badge(Activity screen, int index) {
        TabMsgNew tabs = (TabMsgNew) screen.findViewById(R.id.view_pager_indicator);
        // Returns a View visibility constant such as VISIBLE or GONE.
        return ((android.view.ViewGroup) tabs.getChildAt(index)).getChildAt(1).getVisibility();
    }

    /** The list's own adapter, without the footer. */
    private static android.widget.ListAdapter rows(ListView list) {
        return ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    @Test
    public void listsFollowedDoctorsAndShowsUnreadBadge() throws Exception {
        logIn();
        Map<String, Object> follow = new LinkedHashMap<String, Object>();
        follow.put("patId", "9001");
        follow.put("docId", "501");
        // Seeding "follows" before the page exists makes its first load return this one doctor.
        StandInServer.table("follows").add(follow);
        MsgNew unread = new MsgNew();
        // "2" is a nonzero unread message count; it is saved before the page is built, and the
        // page's second tab badge follows it.
        unread.countMessageBox = "2";
        UnreadMsgHelper.saveUnreadCounts(unread);

        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        DocMinePage page = new DocMinePage(screen);
        screen.setContentView(page.getView());
        shadowOf(Looper.getMainLooper()).idle();
        TabMsgNew tabs = (TabMsgNew) screen.findViewById(R.id.view_pager_indicator);
        // The tab's first child is its title view; the badge is the second child.
        assertEquals("关注医生", ((TextView) ((android.view.ViewGroup) tabs.getChildAt(0)).getChildAt(0)).getText());
        assertEquals(View.VISIBLE, badge(screen, 1));

        final ListView docs = (ListView) screen.findViewById(R.id.lv);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return docs.getAdapter() != null && rows(docs).getCount() == 1;
            }
        });
        // getView(0, null, docs) inflates the first row straight from the adapter, so no layout
        // pass is needed.
        View row = rows(docs).getView(0, null, docs);
        assertEquals("王建国", ((TextView) row.findViewById(R.id.doc_name_tv)).getText().toString());

        // a tap on the doctor opens the doctor's card
        ServerRule.tapItem(docs, docs.getHeaderViewsCount());
        // The card intent is looked for on the application's shadow.
        Intent card = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MDocCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("501", card.getStringExtra("arg0"));

        // unfollowed on the home page: the row goes
        FollowEvent event = new FollowEvent();
        event.type = 2;
        event.docId = "501";
        event.setTargets(DocArticlePage.class);
        // The count is checked right after posting, so the row must already be removed
        // synchronously while the event is delivered.
        EventBus.getDefault().post(event);
        assertEquals(0, rows(docs).getCount());
        page.onDestory();
    }

    @Test
    public void loggedOutShowsNoBadgeAndNoDoctors() throws Exception {
        MsgNew unread = new MsgNew();
        unread.countMessageBox = "2";
        UnreadMsgHelper.saveUnreadCounts(unread);
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        DocMinePage page = new DocMinePage(screen);
        screen.setContentView(page.getView());
        shadowOf(Looper.getMainLooper()).idle();
        // With no login, the saved count of "2" still leaves the badge GONE, and no doctors are
        // listed.
        assertEquals(View.GONE, badge(screen, 1));
        ListView docs = (ListView) screen.findViewById(R.id.lv);
        assertEquals(0, rows(docs).getCount());
        page.onDestory();
    }
}
