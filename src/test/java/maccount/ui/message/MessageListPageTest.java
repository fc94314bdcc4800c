/*
 * Checks the message tab page hosted in a bare Activity, the way a main screen would host it.
 * Setup logs in and attaches the page's view, then waits until the list's adapter has items. It
 * then measures and lays out the RecyclerView so that rows have view holders to read. Each test
 * changes read state through the page or by tapping rows. It checks the server's messages table
 * with serverRead and the adapter's items, and lays the list out again before reading row views.
 * Taps on rows are checked through the Intent they start.
 */
package maccount.ui.message;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import maccount.R;
import maccount.ui.adapter.message.MessageBoxAdapter;
import modulebase.ui.activity.AppApplication;
import standin.ServerRule;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.ServerRule.tap;

/**
 * The message tab of a logged-in user, held by a screen as MainActivity holds it: the list,
 * opening an unread message and reading all.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageListPageTest {

    /**
     * Provides the server, login and polling; each test runs against fresh tables.
     */
    @Rule
    public ServerRule server = new ServerRule();

    private Activity screen;
    private MessageListPage page;
    private RecyclerView list;

    @Before
    public void logInAndOpen() throws Exception {
        // Only the server login is done here; the tests rely on the page fetching messages for
        // that session.
        server.logIn("13800000001", "123456");
        screen = Robolectric.buildActivity(Activity.class).setup().get();
        page = new MessageListPage(screen);
        screen.setContentView(page.getView());
        // The list is found through the host screen, which works only because the page's view was
        // made its content just above.
        list = (RecyclerView) screen.findViewById(R.id.reclycle);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return list.getAdapter().getItemCount() > 0;
            }
        });
        // A RecyclerView creates view holders only once measured and laid out; without this,
        // findViewHolderForAdapterPosition returns null and row() fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    private MessageBoxAdapter adapter() {
        return (MessageBoxAdapter) list.getAdapter();
    }

    /**
     * Throws a NullPointerException if the position is not laid out within the 480×800 area.
     */
    private View row(int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Looks the message up by id in the server table; only an isread value of exactly Boolean.TRUE
     * counts as read, and an unknown id fails the test with the id as message.
     */
    private static boolean serverRead(String id) {
        for (Map<String, Object> row : StandInServer.table("messages")) {
            if (id.equals(row.get("id"))) {
                return Boolean.TRUE.equals(row.get("isread"));
            }
        }
        throw new AssertionError(id);
    }

    @Test
    public void listsMessagesAndMarksOneRead() throws Exception {
        // the user's three messages, newest first
        assertEquals(3, list.getAdapter().getItemCount());
        // The empty-state view is hidden once the list has items.
        assertEquals(View.GONE, screen.findViewById(R.id.empty_tv).getVisibility());
        assertEquals("您的线上复诊即将开始", ((TextView) row(1).findViewById(R.id.msg_title_tv)).getText().toString());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.msg_unread_view).getVisibility());

        // Row 1 holds message 6002, so the wait needs both its server flag and the adapter item's
        // flag before checking the row.
        tap(row(1));
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return serverRead("6002") && adapter().getItem(1).isread;
            }
        });
        // Opening one message must leave the others unread on the server.
        assertFalse(serverRead("6001"));
        // Laying out again rebinds the rows, so the unread dot reflects the updated item.
        list.layout(0, 0, 480, 800);
        // The unread dot is hidden as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, row(1).findViewById(R.id.msg_unread_view).getVisibility());
    }

    @Test
    public void readAllMarksEveryMessage() throws Exception {
        page.readAll();
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                // The wait covers the server flags of both listed messages and the last adapter
                // item, so all three states are settled before checking.
                return serverRead("6001") && serverRead("6002") && adapter().getItem(2).isread;
            }
        });
        list.layout(0, 0, 480, 800);
        assertEquals(View.INVISIBLE, row(2).findViewById(R.id.msg_unread_view).getVisibility());
        // another user's message stays unread
        assertTrue(!serverRead("6004"));
    }

    @Test
    public void anotherLoginListsItsOwnMessagesFromTheFirstPage() throws Exception {
        // logged out and in again as 林芳, as MainActivity hands the changes on to its pages
        page.onLoginExit();
        AppApplication.instance.clearUserData();
        server.logIn("13800000002", "654321");
        page.onLoginNew();
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return adapter().getItemCount() > 0;
            }
        });
        // Exactly one item shows the list was replaced by the new user's messages, not appended to
        // the first user's three.
        assertEquals(1, adapter().getItemCount());
        assertEquals(View.GONE, screen.findViewById(R.id.empty_tv).getVisibility());
        list.layout(0, 0, 480, 800);
        assertEquals("您有一条新的就诊提醒", ((TextView) row(0).findViewById(R.id.msg_title_tv)).getText().toString());
    }

    /**
     * Overwrites the first item's message JSON in memory, taps that row and returns the Intent it
     * started, or null when none was started.
     */
    private Intent open(String messageJson) {
        adapter().getItem(0).messageJson = messageJson;
        tap(row(0));
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void opensTheScreenTheMessageConcerns() throws Exception {
        // the doctor's reply opens the consultation it belongs to
        tap(row(2));
        // The third row's stored message leads to the consultation screen, with its id, type and a
        // push flag as string extras.
        Intent reply = shadowOf(screen).getNextStartedActivity();
        assertEquals("brirolin.ui.activity.details.BriroLinDetailsActivity", reply.getComponent().getClassName());
        assertEquals("1", reply.getStringExtra("consultId"));
        assertEquals("PIC", reply.getStringExtra("consultType"));
        assertEquals("true", reply.getStringExtra("push"));

        assertEquals("brirolin.ui.activity.details.BriroLinDetailsVideoActivity", open("{\"type\":\"CONSULT_CANCEL\","
                + "\"consultType\":\"VIDEO\",\"consultId\":\"7\"}").getComponent().getClassName());
        // A team reply opens the chat screen with arg0 set to the string "2".
        Intent team = open("{\"type\":\"CONSULT_REPLY\",\"consultType\":\"TEAM_CUSTOMER\"}");
        assertEquals("dranodor.ui.activity.help.MDocMsgChatActivity", team.getComponent().getClassName());
        assertEquals("2", team.getStringExtra("arg0"));
        // A check booking passes the hospital id as arg0, the record id as arg2 and the ID-card
        // type as arg4.
        Intent check = open("{\"type\":\"BOOK_CHECK\",\"hosId\":\"089802\",\"hosPatid\":\"P1\",\"id\":\"9971\","
                + "\"idcard\":\"460100199001011234\",\"idcardtype\":\"CN\"}");
        assertEquals("mhos.ui.activity.check.CheckExamineDetailActivity", check.getComponent().getClassName());
        assertEquals("089802", check.getStringExtra("arg0"));
        assertEquals("9971", check.getStringExtra("arg2"));
        assertEquals("CN", check.getStringExtra("arg4"));
        Intent recipe = open("{\"type\":\"RECIPE_AUDIT\",\"recipeOrderId\":\"R5\"}");
        assertEquals("evnelia.ui.activity.prescription.me.MePreDetailsActivity", recipe.getComponent().getClassName());
        assertEquals("R5", recipe.getStringExtra("arg0"));
        // A prescription message carries only its order id as arg0, with no consult extras.
        assertNull(recipe.getStringExtra("consultId"));
        // A system notice starts no screen, so the helper returns null.
        assertNull(open("{\"type\":\"SYSTEM_NOTICE\"}"));
    }
}
