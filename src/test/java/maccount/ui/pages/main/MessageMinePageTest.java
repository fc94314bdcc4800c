/*
 * Checks the 我的 tab page through a custom application that records which screen key the page asks
 * for. The test stores a user and hosts the page's view in a bare Activity, then checks that the
 * name label shows the user. It taps the help entry to check the key and the Intent that follows.
 * Finally it posts PatChangeEvents on the default EventBus: the label refreshes only for an event
 * whose targets name the page.
 */
package maccount.ui.pages.main;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import maccount.R;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.AppApplication;
import modulebase.ui.event.PatChangeEvent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static standin.ServerRule.tap;

/**
 * The tab 我的: the user's name, an entry opening its screen by key, and the refresh when
 * the user screens report a change.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MessageMinePageTest.KeysApp.class)
public class MessageMinePageTest {

    /** The application as MainApplication resolves keys: here every key gives one screen, and the key is kept. */
    public static class KeysApp extends AppApplication {
        /**
         * The last key the page asked the application to resolve.
         */
        String key;

        @Override
        public Class<?> getActivityClass(String activityName) {
            // Keeps the key and answers Activity.class for every key, so a started Intent always
            // targets Activity.
            key = activityName;
            return Activity.class;
        }
    }

    @Test
    public void showsUserOpensEntriesAndRefreshes() {
        // The cast holds because @Config makes KeysApp the test's application.
        KeysApp app = (KeysApp) AppApplication.instance;
        UserPat pat = new UserPat();
        pat.patName = "张伟";
        pat.patMobile = "13800000001";
        app.setUserPat(pat);
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        MessageMinePage page = new MessageMinePage(screen);
        screen.setContentView(page.getView());
        TextView name = (TextView) screen.findViewById(R.id.user_name_tv);
        assertEquals("张伟", name.getText().toString());

        tap(screen.findViewById(R.id.mine_help_tv));
        assertEquals("HelpActivity", app.key);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(Activity.class.getName(), next.getComponent().getClassName());

        // The stored user is changed here, but the label must keep the old name until a matching
        // event is posted.
        pat.patName = "张小伟";
        app.setUserPat(pat);
        PatChangeEvent other = new PatChangeEvent();
        // An event aimed at another target is ignored by the page.
        other.setTargets("CardsActivity");
        other.type = 10;
        EventBus.getDefault().post(other);
        assertEquals("张伟", name.getText().toString());
        PatChangeEvent event = new PatChangeEvent();
        // Only the target MAccountMinePage, under that name, makes the page redraw the name.
        event.setTargets(new String[]{"MAccountMinePage"});
        event.type = 10;
        EventBus.getDefault().post(event);
        assertEquals("张小伟", name.getText().toString());
        page.onDestory();
    }
}
