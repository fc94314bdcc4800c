/*
 * Walks the apply screen for a continuation prescription. First it checks the toast for no
 * patient, then the dialog refusing a patient without real-name verification. For a verified
 * patient it checks the details filled from the server, then the renewal-choice popup leading to
 * the hospital history with that patient. Patients are picked from a popup read through the
 * application's latest-popup shadow, and each step waits on a condition before asserting.
 */
package evnelia.ui.activity.apply;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import evnelia.R;
import modulebase.net.res.pat.IllPatRes;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.AppApplication;
import standin.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static standin.ServerRule.tap;
import static standin.ServerRule.tapItem;

/**
 * Applying for a continuation prescription: the patient, the checks of 下一步 and, with
 * continuation open, the choice that leads to the hospital history.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplyContinuationTest {

    @Rule
    public ServerRule server = new ServerRule();

    /** Logs in as 张伟 (patient 9001). */
    private void logIn() throws InterruptedException {
        UserPat user = new UserPat();
        user.id = "9001";
        user.patName = "张伟";
        user.patIdcard = "460100199001011234";
        AppApplication.instance.setUserPat(user);
        server.logIn("13800000001", "123456");
    }

    /**
     * Latest popup shown anywhere in the app; null before any popup has been shown.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Waits for the patients' popup and picks the patient at position. */
    private void pickPat(final int position) throws InterruptedException {
        // The popup opens asynchronously, so it is awaited before its rows are tapped.
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return popup() != null && popup().isShowing();
            }
        });
        // The list's id comes from the card.ui module's resources, not this module's R.
        ListView list = (ListView) popup().getContentView().findViewById(card.ui.R.id.popup_lv);
        tapItem(list, position);
    }

    private static String text(ApplyContinuationActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void applyLeadsToTheHospitalHistory() throws Exception {
        logIn();
        final ApplyContinuationActivity apply = Robolectric.buildActivity(ApplyContinuationActivity.class)
                .setup().get();
        // no patient chosen yet
        tap(apply.findViewById(R.id.tvNext));
        assertEquals("请选择就诊人", ShadowToast.getTextOfLatestToast());

        // 张小雨 has not passed real-name verification; the hospital opens a file for her
        pickPat(1);
        // The name and record number are checked together, so the assertions run only once both
        // are filled in.
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return "张小雨".equals(text(apply, R.id.tvUserName)) && text(apply, R.id.tvllnessNumber).startsWith("H089802");
            }
        });
        tap(apply.findViewById(R.id.tvNext));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("该就诊人没有实名认证，无法执行该操作",
                ((TextView) dialog.findViewById(res.R.id.dialog_msg_tv)).getText().toString());
        // Dismissing the dialog leaves the screen free for switching patient.
        dialog.dismiss();

        // 张伟: verified, two record numbers at the hospital
        tap(apply.findViewById(R.id.tvSwitch));
        pickPat(0);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return "张伟".equals(text(apply, R.id.tvUserName)) && text(apply, R.id.tvllnessNumber).startsWith("A0010001");
            }
        });
        assertEquals("460100199001011234", text(apply, R.id.tvUserIdNumber));
        assertEquals("13800000001", text(apply, R.id.tvPhoneNumber));
        assertEquals(android.view.View.VISIBLE, apply.findViewById(R.id.select_pat_card_tv).getVisibility());

        // the setting is "Y": the choice of how to renew
        final PopupWindow patsPopup = popup();
        tap(apply.findViewById(R.id.tvNext));
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return popup() != patsPopup && popup().isShowing();
            }
        });
        tap(popup().getContentView().findViewById(R.id.his_tv));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HisPresActivity.class.getName(), next.getComponent().getClassName());
        // The history screen receives the chosen patient's record, id 9101.
        assertEquals("9101", ((IllPatRes) next.getSerializableExtra("bean")).id);
    }
}
