/*
 * Checks the prescription-check patient screen for a patient shaped by logIn's two arguments:
 * real-name status and record number. With both set, the screen shows the record number and opens
 * the prescription list, whose single row is checked. With neither, the screen looks up a record
 * at the app's hospital and starts the card-binding screen. In that case the prescription button
 * shows a real-name dialog and starts nothing. Unlike MRoomTestBase, logIn here also fills the
 * user's IllPatRes record, ID card and auth status.
 */
package mroom.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import modulebase.net.res.pat.IllPatRes;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.AppApplication;
import mpatcard.ui.activity.cards.his.CardHisHosDetailsActivity;
import mroom.R;
import mroom.ui.activity.prescription.PrescriptionPatActivity;
import mroom.ui.activity.prescription.PrescriptionsActivity;
import standin.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static standin.ServerRule.tap;

/**
 * Prescription check: the patient screen, its real-name and record prompts, and the
 * hospital's prescriptions of the patient on the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class PrescriptionCheckTest {

    @Rule
    public ServerRule server = new ServerRule();

    /** Logs in as 张伟 (patient 9001, own record 9101). */
    private void logIn(boolean auth, String record) throws InterruptedException {
        // The record's id and patId tie it to user 9001, and self is set true.
        IllPatRes pat = new IllPatRes();
        pat.id = "9101";
        pat.patId = "9001";
        pat.self = true;
        pat.commpatName = "张伟";
        pat.commpatIdcard = "460100199001011234";
        // auth and record are the only inputs that the two tests vary.
        pat.setAuthStatus(auth);
        pat.recordNumber = record;
        UserPat user = new UserPat();
        user.id = "9001";
        user.patName = "张伟";
        user.patIdcard = pat.commpatIdcard;
        user.patRecord = pat;
        AppApplication.instance.setUserPat(user);
        server.logIn("13800000001", "123456");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String dialogMsg() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.dialog_msg_tv)).getText().toString();
    }

    @Test
    public void checkShowsTheHospitalPrescriptionsOfThePatient() throws Exception {
        logIn(true, "HN0001");
        Activity pat = Robolectric.buildActivity(PrescriptionPatActivity.class).setup().get();
        assertEquals("处方检查", text(pat, R.id.bar_title_tv));
        assertEquals("示例健康中心", text(pat, R.id.pat_hos_tv));
        // The card field shows the record number passed to logIn.
        assertEquals("HN0001", text(pat, R.id.pat_card_tv));
        tap(pat.findViewById(R.id.pat_prescription_tv));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PrescriptionsActivity.class.getName(), next.getComponent().getClassName());
        // The list screen is built from the started intent, so it gets whatever the patient screen
        // passed.
        final Activity list = Robolectric.buildActivity(PrescriptionsActivity.class, next).setup().get();
        final ListView lv = (ListView) list.findViewById(R.id.list_lv);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return lv.getAdapter().getCount() > 0;
            }
        });
        assertEquals("就诊人：张伟", text(list, R.id.pat_tv));
        assertEquals(1, lv.getAdapter().getCount());
        // getView is called directly, so the row's text is read without laying out the list.
        TextView row = (TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.drugs_tv);
        assertEquals("高血压：苯磺酸氨氯地平片 5mg×28", row.getText().toString());
    }

    @Test
    public void realNameComesBeforeTheRecordNumber() throws Exception {
        // No real-name status and an empty record number.
        logIn(false, "");
        final Activity pat = Robolectric.buildActivity(PrescriptionPatActivity.class).setup().get();
        // no record number: the lookup at the app's hospital finds his record there and offers it
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                // The loading cover goes away when the lookup finishes, and only then has the
                // binding screen been started.
                return !ServerRule.covered(pat);
            }
        });
        Intent bind = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CardHisHosDetailsActivity.class.getName(), bind.getComponent().getClassName());
        // arg0 is the same hospital code that the other tests set through setHosInfo.
        assertEquals("089802", bind.getStringExtra("arg0"));
        tap(pat.findViewById(R.id.pat_prescription_tv));
        // The real-name check wins: the dialog shows, and assertNull proves no further screen was
        // queued.
        assertEquals("该就诊人没有实名认证，无法执行该操作", dialogMsg());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
