/*
 * Checks that a follow-up push stored in the messages table shows up in the message list and opens
 * ChatActivity with that follow-up's talk. The test logs in, adds a message row whose "push" map
 * carries the push type and the follow-up id, hosts MessageListPage in a bare Activity and taps
 * the first row. The intent that tap started is then used twice: once as it is, to check the three
 * talk rows, and once with a changed "followId", to check the empty state.
 */
package dranodor.ui.activity.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.library.baseui.util.date.DateUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import dranodor.R;
import maccount.ui.message.MessageListPage;
import standin.ServerRule;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Follow-up messages: a FOLLOW_MESSAGE in the message tab opens the follow-up's talk.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * The talk list's adapter is expected to be a HeaderViewListAdapter, and the cast throws
     * otherwise; the wrapped adapter gives the rows without any header or footer.
     */
    private static ListAdapter rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /**
     * Searches the view tree depth-first for a TextView with exactly this text; isShown needs the
     * view and all its ancestors to be visible, so hidden placeholders do not match.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aFollowUpMessageOpensTheTalk() throws Exception {
        // The login patient is the one whose patId the message row below uses.
        server.logIn("13800000001", "123456");
        Map<String, Object> push = new LinkedHashMap<String, Object>();
        push.put("type", "FOLLOW_MESSAGE");
        push.put("followId", "8101");
        Map<String, Object> message = new LinkedHashMap<String, Object>();
        message.put("id", "6009");
        message.put("patId", "9001");
        message.put("type", "CONSULT");
        message.put("isread", false);
        message.put("title", "王建国医生发来随访消息");
        message.put("push", push);
        StandInServer.table("messages").add(message);

        // A plain Activity hosts the page, which only supplies a view.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        screen.setContentView(new MessageListPage(screen).getView());
        final RecyclerView messages = (RecyclerView) screen.findViewById(maccount.R.id.reclycle);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return messages.getAdapter().getItemCount() > 0;
            }
        });
        // Idling the main looper lets the RecyclerView lay out its rows; without it
        // findViewHolderForAdapterPosition(0) can return null.
        shadowOf(Looper.getMainLooper()).idle();
        View row = messages.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("王建国医生发来随访消息",
                ((TextView) row.findViewById(maccount.R.id.msg_title_tv)).getText().toString());
        ServerRule.tap(row);
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());

        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        final ListView talk = (ListView) chat.findViewById(R.id.lv);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return rows(talk).getCount() > 0;
            }
        });
        assertEquals(3, rows(talk).getCount());
        // Each item is a string: the sender, two spaces, the formatted time, a newline, then the
        // text. The time is built with DateUtil.format, so the check holds in any time zone. The
        // rows run in time order, one hour apart: 1797300000000 + 3600000 = 1797303600000.
        assertEquals("医生  " + DateUtil.format(new Date(1797300000000L)) + "\n张伟您好，调药后血压控制得怎么样？",
                rows(talk).getItem(0));
        assertEquals("我  " + DateUtil.format(new Date(1797303600000L)) + "\n每天早晚测量，在130/85左右。",
                rows(talk).getItem(1));
        // A picture message shows a placeholder text in place of its content.
        assertEquals("医生  " + DateUtil.format(new Date(1797307200000L)) + "\n[图片]", rows(talk).getItem(2));

        // a push of another patient's follow-up shows none of its talk
        open.putExtra("followId", "8102");
        final ChatActivity other = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return shows(other.getWindow().getDecorView(), "暂无随访消息");
            }
        });
    }
}
