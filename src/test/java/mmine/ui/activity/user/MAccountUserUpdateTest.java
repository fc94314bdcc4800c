/*
 * Registers the test itself on the default EventBus to collect PatCardEvents. It opens the
 * certificate update screen with arg0 set to 2 and waits for the certificate type to appear. A
 * ten-digit number is refused with a toast. An eighteen-digit number is saved. Once the screen
 * finishes, the test checks the server's patients row, the stored user's ID number, and the last
 * event: type 5, targeted at the cards screen, carrying the new number.
 */
package mmine.ui.activity.user;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import card.ui.R;
import modulebase.net.res.pat.IllPatRes;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.AppApplication;
import modulebase.ui.event.PatCardEvent;
import mpatcard.ui.activity.cards.CardsActivity;
import standin.ServerRule;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static standin.ServerRule.tap;

/**
 * Updating the account's certificate: the check of the number, the stored user, the server
 * and the events to the card screens.
 */
@RunWith(RobolectricTestRunner.class)
public class MAccountUserUpdateTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Collects events in the order they are delivered; only the last one is examined.
     */
    private final List<PatCardEvent> events = new ArrayList<PatCardEvent>();

    @Subscribe
    public void onEvent(PatCardEvent event) {
        events.add(event);
    }

    private void logIn() throws InterruptedException {
        UserPat user = new UserPat();
        user.id = "9001";
        user.patRecord = new IllPatRes();
        user.patRecord.id = "9101";
        user.patRecord.self = true;
        AppApplication.instance.setUserPat(user);
        server.logIn("13800000001", "123456");
        // Registration comes last in the login helper, so only events posted after the login are
        // collected.
        EventBus.getDefault().register(this);
    }

    @Test
    public void updatesTheCertificate() throws Exception {
        logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MAccountUserUpdateActivity.class)
                .putExtra("arg0", "2");
        final MAccountUserUpdateActivity update = Robolectric.buildActivity(MAccountUserUpdateActivity.class, intent)
                .setup().get();
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return ((TextView) update.findViewById(R.id.card_type_tv)).getText().length() > 0;
            }
        });
        EditText num = (EditText) update.findViewById(R.id.card_num_et);
        num.setText("4601001990");
        tap(update.findViewById(R.id.card_update_tv));
        // The short number is refused without a server round trip, so the toast is checked at
        // once.
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());

        num.setText("460100199001019999");
        tap(update.findViewById(R.id.card_update_tv));
        // The screen finishing marks a successful save; the toast, server row, stored user and
        // event are all checked after it.
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return update.isFinishing();
            }
        });
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("460100199001019999", StandInServer.table("patients").get(0).get("patIdcard"));
        assertEquals("460100199001019999", AppApplication.instance.getUserPat().getPatIdcard());
        // The last event is the one sent by this save, whatever was posted earlier.
        PatCardEvent cards = events.get(events.size() - 1);
        assertEquals(5, cards.type);
        assertTrue(cards.isTarget(CardsActivity.class));
        assertEquals("460100199001019999", cards.pat.commpatIdcard);
    }
}
