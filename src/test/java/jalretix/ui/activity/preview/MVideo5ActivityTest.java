/*
 * Follows a video visit from the room-home list into the video screen. The server's first order
 * row is edited so it counts as signed in and called. The test waits for the card to show the
 * called number, taps enter, and checks that the started intent carries the order id. That intent
 * is then opened again several times through open(), which waits for a given state text, to cover
 * a repeat entry and a cancelled order; a last open uses an intent with no id.
 */
package jalretix.ui.activity.preview;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import com.hztywl.hnyl.pat.R;

import modulebase.ui.activity.AppApplication;
import mroom.ui.activity.MRoomHomeActivity;
import standin.ServerRule;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The video consultation screen: the visit whose number is called enters its video room.
 */
@RunWith(RobolectricTestRunner.class)
public class MVideo5ActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    private static String text(MVideoActivity video, int id) {
        return ((TextView) video.findViewById(id)).getText().toString();
    }

    /**
     * Builds MVideo5Activity but returns it as MVideoActivity; it returns only after the state
     * label equals the expected text.
     */
    private MVideoActivity open(Intent intent, final String state) throws InterruptedException {
        final MVideoActivity video = Robolectric.buildActivity(MVideo5Activity.class, intent).setup().get();
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return state.equals(text(video, R.id.video_state_tv));
            }
        });
        return video;
    }

    @Test
    public void theCalledVisitEntersItsRoom() throws Exception {
        AppApplication.instance.setUserPat(server.logIn("13800000001", "123456").pat);
        // visit 8801: signed in, and its number 5 is called
        final Map<String, Object> visit = StandInServer.table("wlmzorders").get(0);
        visit.put("ddzt", "7");
        visit.put("callingNo", "5");
        final MRoomHomeActivity home = Robolectric.buildActivity(MRoomHomeActivity.class).setup().get();
        final RecyclerView cards = (RecyclerView) home.findViewById(mroom.R.id.view_rv);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                // Waits on the card's text, not only on a child existing, so the tap below hits a
                // card that already shows the called number.
                return cards.getChildCount() > 0 && ((TextView) cards.getChildAt(0)
                        .findViewById(mroom.R.id.order_number_tv)).getText().toString().contains("当前叫号：5");
            }
        });
        ServerRule.tap(cards.getChildAt(0).findViewById(mroom.R.id.order_enter_tv));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MVideo5Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals("8801", intent.getStringExtra("arg0"));

        MVideoActivity video = open(intent, "已进入房间");
        // Keeps the room label so that a second open of the same intent can be compared against
        // it.
        String room = text(video, R.id.video_room_tv);
        assertTrue(room.startsWith("房间号："));
        // entered again: the same room
        assertEquals(room, text(open(intent, "已进入房间"), R.id.video_room_tv));

        // the visit was cancelled meanwhile
        visit.put("ddzt", "3");
        // Same intent after the order's status was set to "3"; the screen must now end in the
        // failure text instead of entering.
        open(intent, "进入视频失败");
        // opened with no visit (a consultation without one)
        open(new Intent(), "没有可进入的视频");
    }
}
