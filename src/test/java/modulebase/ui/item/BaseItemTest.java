package modulebase.ui.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import modulebase.ui.event.AuthStatusEvent;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

/**
 * Events are broadcast; each screen reacts only to the events addressed to it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BaseItemTest {

    private ConfirmScreen confirm = new ConfirmScreen();
    private QueryScreen query = new QueryScreen();

    @Before
    public void register() {
        EventBus.getDefault().register(confirm);
        EventBus.getDefault().register(query);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(confirm);
        EventBus.getDefault().unregister(query);
    }

    @Test
    public void eventReachesOnlyItsTarget() {
        // addressed by simple name, as the identity check does
        AuthStatusEvent byName = new AuthStatusEvent();
        byName.type = 2;
        byName.status = "succeed";
        byName.setTargets("ConfirmScreen");
        EventBus.getDefault().post(byName);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("succeed", confirm.status);
        assertNull(query.status);

        // addressed by class, in an array, as the card screens do
        AuthStatusEvent byClass = new AuthStatusEvent();
        byClass.status = "failed";
        byClass.setTargets(new Class[]{QueryScreen.class});
        EventBus.getDefault().post(byClass);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("failed", query.status);
        assertEquals("succeed", confirm.status);

        // the cls field is a target too; an event without targets reaches no one
        AuthStatusEvent byField = new AuthStatusEvent();
        byField.status = "cls";
        byField.cls = ConfirmScreen.class;
        EventBus.getDefault().post(byField);
        AuthStatusEvent none = new AuthStatusEvent();
        none.status = "none";
        EventBus.getDefault().post(none);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("cls", confirm.status);
        assertEquals("failed", query.status);
    }

    /** A screen that tests the target with its full class name. */
    public static class ConfirmScreen {
        String status;

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onBack(AuthStatusEvent event) {
            if (!event.isTarget(getClass().getName())) {
                return;
            }
            status = event.status;
        }
    }

    /** A screen that tests the target with itself. */
    public static class QueryScreen {
        String status;

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onBack(AuthStatusEvent event) {
            if (!event.isTarget(this)) {
                return;
            }
            status = event.status;
        }
    }
}
