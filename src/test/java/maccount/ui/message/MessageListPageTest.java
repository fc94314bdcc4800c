package maccount.ui.message;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.common.net.listener.RequestListener;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import maccount.R;
import maccount.net.account.LoginCall;
import maccount.ui.adapter.message.MessageBoxAdapter;
import modulebase.common.util.EncryptUtil;
import modulebase.net.manager.TokenManager;
import standin.ServerRule;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The message tab (J15) of a logged-in user, held by a screen as MainActivity holds it: the list,
 * opening an unread message and reading all.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageListPageTest {

    @Rule
    public ServerRule server = new ServerRule();

    private Activity screen;
    private MessageListPage page;
    private RecyclerView list;

    @Before
    public void logInAndOpen() throws Exception {
        LoginCall login = new LoginCall(new RequestListener() {
            @Override
            public void onBack(int what, Object obj, String msg, String other) {
            }

            @Override
            public void onBackProgress(int what, String msg, String other, long current, long total) {
            }
        });
        login.loginWithPassword("13800000001", EncryptUtil.encrypt("123456"), null);
        login.request();
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return TokenManager.getToken() != null;
            }
        });
        screen = Robolectric.buildActivity(Activity.class).setup().get();
        page = new MessageListPage(screen);
        screen.setContentView(page.getView());
        list = (RecyclerView) screen.findViewById(R.id.reclycle);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return list.getAdapter().getItemCount() > 0;
            }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    private MessageBoxAdapter adapter() {
        return (MessageBoxAdapter) list.getAdapter();
    }

    private View row(int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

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
        assertEquals(View.GONE, screen.findViewById(R.id.empty_tv).getVisibility());
        assertEquals("您的线上复诊即将开始", ((TextView) row(1).findViewById(R.id.msg_title_tv)).getText().toString());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.msg_unread_view).getVisibility());

        row(1).performClick();
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return serverRead("6002") && adapter().getItem(1).isread;
            }
        });
        assertFalse(serverRead("6001"));
        list.layout(0, 0, 480, 800);
        assertEquals(View.INVISIBLE, row(1).findViewById(R.id.msg_unread_view).getVisibility());
    }

    @Test
    public void readAllMarksEveryMessage() throws Exception {
        page.readAll();
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return serverRead("6001") && serverRead("6002") && adapter().getItem(2).isread;
            }
        });
        list.layout(0, 0, 480, 800);
        assertEquals(View.INVISIBLE, row(2).findViewById(R.id.msg_unread_view).getVisibility());
        // another user's message stays unread
        assertTrue(!serverRead("6004"));
    }
}
