/*
 * Drives DocHomePage inside a bare Robolectric Activity, against the tables of StandInServer
 * through ServerRule. Each test builds the page with open(), which blocks until the hot-doctor
 * list has rows, so later asserts read loaded data. Tests that need a patient call logIn() before
 * open(), so the first load already sees the login. The tests check the doctor row, the banners
 * and news feed, and the screens that taps start, matched by class name and the "arg0" extra. They
 * also cover the unanswered-consultation reminder and a follow/unfollow round trip, checked both
 * on the row label and in the "follows" table.
 */
package dranodor.ui.pages.doc;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import dranodor.R;
import dranodor.ui.activity.card.MDocCardActivity;
import dranodor.ui.activity.doc.MDocQueryActivity;
import dranodor.ui.activity.hos.MDocHosNewsActivity;
import dranodor.ui.view.MDocBannerRl;
import dranodor.ui.activity.mdt.MDocMDTsActivity;
import maccount.net.res.user.UserPatDTO;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.AppApplication;
import standin.ServerRule;
import standin.StandInServer;

import static standin.ServerRule.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home page, following a doctor from it and its notices.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DocHomePageTest.KeysApp.class)
public class DocHomePageTest {

    /** The application as MainApplication resolves keys: every key gives one screen, and the key is kept. */
    public static class KeysApp extends AppApplication {
        /**
         * Holds the last activity name passed to getActivityClass; the follow test reads it to see
         * that a logged-out tap asked for the login screen.
         */
        String key;

        @Override
        public Class<?> getActivityClass(String activityName) {
            // Every name resolves to the plain Activity, so started intents always have a target;
            // only the requested name is recorded.
            key = activityName;
            return Activity.class;
        }
    }

    @Rule
    public ServerRule server = new ServerRule();

    private Activity screen;
    private DocHomePage page;

    /**
     * Call this after any table edits and logIn that should affect the first load, because the
     * wait below returns as soon as the hot-doctor adapter has one item.
     */
    private void open() throws Exception {
        screen = Robolectric.buildActivity(Activity.class).setup().get();
        page = new DocHomePage(screen);
        screen.setContentView(page.getView());
        final RecyclerView docs = (RecyclerView) screen.findViewById(R.id.mdoc_home_hot_rc);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return docs.getAdapter().getItemCount() > 0;
            }
        });
    }

    /** The first doctor's row, laid out. */
    private View firstDoc() {
        RecyclerView docs = (RecyclerView) screen.findViewById(R.id.mdoc_home_hot_rc);
        // Draining the main looper runs the pending layout pass; without it, findViewByPosition(0)
        // can return null.
        shadowOf(Looper.getMainLooper()).idle();
        return docs.getLayoutManager().findViewByPosition(0);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Stores the logged-in patient on AppApplication.instance, which is where the tests make the
     * login visible to the page.
     */
    private void logIn() throws Exception {
        UserPatDTO dto = server.logIn("13800000001", "123456");
        UserPat pat = dto.pat;
        AppApplication.instance.setUserPat(pat);
    }

    @Test
    public void showsDoctorsAndNoticesAndOpensEntries() throws Exception {
        open();
        View row = firstDoc();
        assertEquals("王建国", text(row, R.id.doc_name_tv));
        assertEquals("海南省第一人民医院", text(row, R.id.doc_hos_name_tv));
        assertEquals("关注", text(row, R.id.doc_attention_tv));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.home_text_banner_ll).getVisibility());
        // the HOME banners and the news feed
        assertEquals(2, ((MDocBannerRl) screen.findViewById(R.id.banner_rl)).getDataSize());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.dynamic_rc).getVisibility());
        RecyclerView feed = (RecyclerView) screen.findViewById(R.id.dynamic_rc);
        assertEquals(2, feed.getAdapter().getItemCount());
        // The feed row text joins the news title and its date with two spaces.
        assertEquals("王建国主任参加全国心血管病学术年会  2026-12-08", ((TextView) feed.getChildAt(0)).getText().toString());

        tap(row);
        Intent card = shadowOf(screen).getNextStartedActivity();
        assertEquals(MDocCardActivity.class.getName(), card.getComponent().getClassName());
        // The row's doctor id "501" is passed as the "arg0" extra, the same id that the follow
        // test finds in the "follows" table.
        assertEquals("501", card.getStringExtra("arg0"));

        tap(screen.findViewById(R.id.mdoc_home_doc_ll));
        assertEquals(MDocQueryActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        tap(screen.findViewById(R.id.mdt_doc_rl));
        Intent teams = shadowOf(screen).getNextStartedActivity();
        assertEquals(MDocMDTsActivity.class.getName(), teams.getComponent().getClassName());
        // The team entry passes the fixed "2" as its "arg0".
        assertEquals("2", teams.getStringExtra("arg0"));

        // the notices
        tap(screen.findViewById(R.id.home_text_banner_view));
        Intent notices = shadowOf(screen).getNextStartedActivity();
        assertEquals(MDocHosNewsActivity.class.getName(), notices.getComponent().getClassName());
        // The captured intent is built into a real MDocHosNewsActivity, which loads the notices
        // itself; two rows are expected, the spring-festival notice first.
        MDocHosNewsActivity news = Robolectric.buildActivity(MDocHosNewsActivity.class, notices).setup().get();
        ListView rows = (ListView) news.findViewById(R.id.lv);
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("【公告】春节期间门诊安排", rows.getAdapter().getItem(0));

        // customer service needs a login
        tap(screen.findViewById(R.id.mdoc_home_service_ll));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // When logged out, the customer-service tap only toasts and starts nothing.
        assertNull(shadowOf(screen).getNextStartedActivity());
        // The bare host Activity knows nothing of the page, so each test tears the page down
        // itself with onDestory.
        page.onDestory();
    }

    @Test
    public void remindsOfAConsultationTheDoctorLeftUnanswered() throws Exception {
        // Before login and open, the first consult is marked status "1" with a pay time two days
        // back (2 × 24 × 3600 × 1000 = 172,800,000 ms). This lets the first load find a paid
        // consult left unanswered and show the reminder dialog.
        Map<String, Object> consult = StandInServer.table("consults").get(0);
        consult.put("consultStatus", "1");
        consult.put("payTime", System.currentTimeMillis() - 2 * 24 * 3600 * 1000L);
        logIn();
        open();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("医生没有及时回复消息，您可以先咨询客服",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg_tv)).getText().toString());
        page.onDestory();
    }

    @Test
    public void followsAndUnfollowsAfterLogin() throws Exception {
        open();
        // When logged out, the follow tap toasts and asks the application for the login screen by
        // name; the name is captured in KeysApp.key.
        tap(firstDoc().findViewById(R.id.doc_attention_tv));
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        assertEquals("MAccountLoginActivity", ((KeysApp) AppApplication.instance).key);

        logIn();
        tap(firstDoc().findViewById(R.id.doc_attention_tv));
        // After login, the tap sends a follow request; the wait polls until the label reads
        // followed, and only then is the table row checked for patient 9001 and doctor 501.
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return "已关注".equals(text(firstDoc(), R.id.doc_attention_tv));
            }
        });
        Map<String, Object> follow = StandInServer.table("follows").get(0);
        assertEquals("9001", follow.get("patId"));
        assertEquals("501", follow.get("docId"));

        // Tapping an already followed doctor shows a dialog instead of unfollowing at once.
        tap(firstDoc().findViewById(R.id.doc_attention_tv));
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The dialog answer is fed straight to onDialogBack(0, 1). The wait then sees the label
        // return to unfollowed, and the "follows" table ends up empty.
        page.onDialogBack(0, 1);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return "关注".equals(text(firstDoc(), R.id.doc_attention_tv));
            }
        });
        assertTrue(StandInServer.table("follows").isEmpty());
        page.onDestory();
    }
}
