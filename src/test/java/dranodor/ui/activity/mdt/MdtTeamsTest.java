/*
 * Tests browsing MDT teams of one type and opening a team's details without a logged-in user. The
 * args helper passes screen arguments as "arg0", "arg1" and so on, and row drains the main looper
 * before it reads a RecyclerView row. KeysApp records which key-resolved screen was asked for,
 * which shows that the orders button sends the user to the login screen. Started intents are read
 * and consumed through the activity's shadow.
 */
package dranodor.ui.activity.mdt;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import dranodor.R;
import modulebase.ui.activity.AppApplication;
import standin.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Browsing the MDT teams.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MdtTeamsTest.KeysApp.class)
public class MdtTeamsTest {

    /** The application as MainApplication resolves keys: every key gives one screen, and the key is kept. */
    public static class KeysApp extends AppApplication {
        /**
         * Holds the last key passed to getActivityClass, or null if no screen has been looked up
         * by key.
         */
        String key;

        @Override
        public Class<?> getActivityClass(String activityName) {
            key = activityName;
            return Activity.class;
        }
    }

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Puts each argument under "arg" plus its index, so "1" becomes "arg0"; with no arguments the
     * intent only names the class.
     */
    private static Intent args(Class<?> cls, String... args) {
        Intent intent = new Intent(AppApplication.instance, cls);
        for (int i = 0; i < args.length; i++) {
            intent.putExtra("arg" + i, args[i]);
        }
        return intent;
    }

    private static View row(RecyclerView list, int position) {
        // Lets the RecyclerView lay out its rows first; findViewByPosition returns null for a
        // position that has not been laid out.
        shadowOf(Looper.getMainLooper()).idle();
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void listsTheTeamsOfTheTypeAndOpensOne() throws Exception {
        // Opens the teams list for type "1", passed as "arg0".
        MDocMDTsActivity teams = Robolectric.buildActivity(MDocMDTsActivity.class,
                args(MDocMDTsActivity.class, "1")).setup().get();
        final RecyclerView list = (RecyclerView) teams.findViewById(R.id.doc_team_rc);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return list.getAdapter().getItemCount() > 0;
            }
        });
        // Type "1" is expected to hold exactly one team.
        assertEquals(1, list.getAdapter().getItemCount());
        View team = row(list, 0);
        assertEquals("心血管疾病MDT团队", ((TextView) team.findViewById(R.id.doc_name_tv)).getText().toString());

        // orders need a login
        ServerRule.tap(teams.findViewById(R.id.bar_right_tv));
        // No login happens in this test, so the orders button shows 请登录 and asks for the login
        // screen by key.
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        assertEquals("MAccountLoginActivity", ((KeysApp) AppApplication.instance).key);
        // Consumes the login screen's intent so the next getNextStartedActivity returns the
        // details screen opened by the tap below.
        shadowOf(teams).getNextStartedActivity();

        ServerRule.tap(team.findViewById(R.id.team_rl));
        Intent next = shadowOf(teams).getNextStartedActivity();
        assertEquals(MDocMDTDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The team row passes its team id "801" to the details screen as "arg0".
        assertEquals("801", next.getStringExtra("arg0"));

        final MDocMDTDetailsActivity details = Robolectric.buildActivity(MDocMDTDetailsActivity.class, next)
                .setup().get();
        final TextView name = (TextView) details.findViewById(R.id.team_name_tv);
        // The details load asynchronously; an empty name means they have not arrived yet.
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return name.getText().length() > 0;
            }
        });
        assertEquals("心血管疾病MDT团队", name.getText().toString());
        assertEquals(2, ((RecyclerView) details.findViewById(R.id.docs_rc)).getAdapter().getItemCount());
    }
}
