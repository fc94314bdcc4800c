/*
 * The first test builds the profile screen for a stored user whose patient record is marked
 * authenticated through setAuthStatus(true). The screen's fields come from that record with no
 * wait, and a later reply sets hosPatCount on the stored patient. The second test stores no ID
 * number and expects a dialog asking for one as soon as the screen is set up; the dialog's left
 * button closes the screen.
 */
package mmine.ui.activity.user;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import card.ui.R;
import modulebase.net.res.pat.IllPatRes;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.AppApplication;
import standin.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static standin.ServerRule.tap;

/**
 * My profile: the user's own patient, and the prompt for a missing ID number.
 */
@RunWith(RobolectricTestRunner.class)
public class MAccountUserDataTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Puts the same ID number on the user and on its patient record, so passing null leaves both
     * empty, as the second test needs.
     */
    private void logIn(String idcard) throws InterruptedException {
        UserPat user = new UserPat();
        user.id = "9001";
        user.patIdcard = idcard;
        user.patRecord = new IllPatRes();
        user.patRecord.id = "9101";
        user.patRecord.commpatName = "张伟";
        user.patRecord.commpatGender = "M";
        user.patRecord.commpatIdcard = idcard;
        user.patRecord.commpatIdcardType = "CN";
        user.patRecord.setAuthStatus(true);
        AppApplication.instance.setUserPat(user);
        server.logIn("13800000001", "123456");
    }

    private static String text(MAccountUserDataActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsMyPatient() throws Exception {
        logIn("460100199001011234");
        final MAccountUserDataActivity data = Robolectric.buildActivity(MAccountUserDataActivity.class).setup().get();
        // These checks run right after setup with no wait, so the name, certificate text and
        // verified marker come from the stored user.
        assertEquals("张伟", text(data, R.id.pat_name_tv));
        // The idcard type CN is shown as its label followed by two spaces and the number.
        assertEquals("大陆身份证  460100199001011234", text(data, R.id.pat_idcard_tv));
        assertEquals(View.VISIBLE, data.findViewById(R.id.real_name_cb).getVisibility());
        assertEquals(View.GONE, data.findViewById(R.id.no_real_name_cb).getVisibility());
        // the hospital's file gives the count of bound hospitals
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                // The reply updates the stored user in AppApplication, so the condition reads
                // hosPatCount there instead of from a view.
                return "1".equals(AppApplication.instance.getUserPat().patRecord.hosPatCount);
            }
        });
    }

    @Test
    public void noIdNumberAsksForIt() throws Exception {
        logIn(null);
        MAccountUserDataActivity data = Robolectric.buildActivity(MAccountUserDataActivity.class).setup().get();
        // The prompt is raised during setup, so getLatestDialog finds it without a wait.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("请先完善您的证件号",
                ((TextView) dialog.findViewById(res.R.id.dialog_msg_tv)).getText().toString());
        // The left button closes the prompt, and the profile screen finishes with it.
        tap(dialog.findViewById(res.R.id.dialog_left_tv));
        assertTrue(data.isFinishing());
    }
}
