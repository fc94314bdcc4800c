/*
 * Opens the video room screen with a user id and a room number in extras "arg0" and "arg1", then
 * waits on its state text. With a login done through ServerRule the room is entered; without one
 * the screen reports failure.
 */
package jalretix.ui.activity.rtc;

import android.content.Intent;
import android.widget.TextView;

import com.hztywl.hnyl.pat.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ServerRule;

import static org.junit.Assert.assertEquals;

/**
 * The video room, opened with the user id and the room number: it enters with the server's
 * signature, and without a login it cannot.
 */
@RunWith(RobolectricTestRunner.class)
public class RTCActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    private RTCActivity open() {
        Intent start = new Intent().putExtra("arg0", "9001").putExtra("arg1", "room-1");
        return Robolectric.buildActivity(RTCActivity.class, start).setup().get();
    }

    /**
     * Compares the whole label, so a partial text or another state keeps the wait going.
     */
    private void awaitState(final RTCActivity room, final String state) throws InterruptedException {
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return state.equals(((TextView) room.findViewById(R.id.rtc_state_tv)).getText().toString());
            }
        });
    }

    @Test
    public void entersWithSignature() throws Exception {
        server.logIn("13800000001", "123456");
        RTCActivity room = open();
        // These labels come from the extras during setup, before any server answer, so they are
        // asserted without waiting.
        assertEquals("用户：9001", ((TextView) room.findViewById(R.id.rtc_user_tv)).getText().toString());
        assertEquals("房间号：room-1", ((TextView) room.findViewById(R.id.rtc_room_tv)).getText().toString());
        awaitState(room, "已进入房间");
    }

    @Test
    public void withoutLoginEntersNot() throws Exception {
        awaitState(open(), "进入房间失败");
    }
}
