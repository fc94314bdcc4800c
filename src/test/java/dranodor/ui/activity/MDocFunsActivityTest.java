/*
 * Drives the functions screen and the prescription services screen under Robolectric, tapping each
 * entry and checking which activity class the tap starts and what it passes in "arg0" or "arg1".
 * Most taps are read at once from the shadow's queue of started activities. The hospital
 * information entry is instead awaited through the server rule, since its screen is chosen from
 * the hospitals the server returns. Login state comes from the user pat held by AppApplication:
 * with none set, guarded entries start the login screen and show a login toast.
 */
package dranodor.ui.activity;

import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import dranodor.R;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.AppApplication;
import standin.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * All functions opened by its key, and the hospital information it leads to.
 */
@RunWith(RobolectricTestRunner.class)
public class MDocFunsActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    private MDocFunsActivity screen;

    /**
     * Taps the view and reports the next started intent as "class arg0", so a null extra reads as
     * the word "null" and an empty one leaves a trailing space; it returns null when the tap
     * started nothing.
     */
    private String tap(int id) {
        ServerRule.tap(screen.findViewById(id));
        Intent next = shadowOf(screen).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName() + " " + next.getStringExtra("arg0");
    }

    @Test
    public void functionsOpenTheirScreensAndTheLoggedInOnesAskForLogin() throws Exception {
        screen = Robolectric.buildActivity(MDocFunsActivity.class).setup().get();
        assertEquals("mhos.ui.activity.guide.HosGuideActivity null", tap(R.id.mdoc_home_fun1_tv));
        assertEquals("mhos.ui.activity.HospitaOptionlActivity 4", tap(R.id.mdoc_home_fun3_tv));
        assertEquals("mhos.ui.activity.guide.LeftHandActivity null", tap(R.id.mdoc_home_fun23_tv));
        assertEquals("dranodor.ui.activity.doc.MDocQueryActivity ", tap(R.id.mdoc_home_fun22_tv));
        // This entry starts no screen at all and only shows the toast checked on the next line.
        assertEquals(null, tap(R.id.mdoc_home_fun14_tv));
        assertEquals("功能暂未开放", ShadowToast.getTextOfLatestToast());
        // clinic payment needs a login first
        assertEquals("maccount.ui.activity.account.MAccountLoginActivity null", tap(R.id.mdoc_home_fun9_tv));
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());

        // hospital information: the stand-in has several hospitals, so the list opens
        tap(R.id.mdoc_home_fun6_tv);
        // awaitStarted is used here instead of the shadow queue because the target screen is
        // picked only after the hospitals come back from the server.
        Intent next = server.awaitStarted();
        assertEquals("dranodor.ui.activity.hos.HospitalsActivity", next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("arg0"));
    }

    /** Prescription services: the doctor query is open to all, the rest wait for a login. */
    @Test
    public void prescriptionServicesOpenTheirScreens() {
        // A fresh screen with no user pat set, so entries that need a login start the login screen
        // first.
        MPrescriptionActivity services = Robolectric.buildActivity(MPrescriptionActivity.class).setup().get();
        ServerRule.tap(services.findViewById(R.id.prescription_rl3));
        assertEquals("maccount.ui.activity.account.MAccountLoginActivity",
                shadowOf(services).getNextStartedActivity().getComponent().getClassName());
        ServerRule.tap(services.findViewById(R.id.prescription_rl2));
        Intent query = shadowOf(services).getNextStartedActivity();
        assertEquals("dranodor.ui.activity.doc.MDocQueryActivity", query.getComponent().getClassName());
        // Here the doctor query gets its value in "arg1", while the functions screen above started
        // it with an empty "arg0".
        assertEquals("2", query.getStringExtra("arg1"));

        // Setting any UserPat, even an empty one, is enough for these entries, so the same rl3 tap
        // now reaches its service screen.
        AppApplication.instance.setUserPat(new UserPat());
        ServerRule.tap(services.findViewById(R.id.prescription_rl3));
        assertEquals("evnelia.ui.activity.ContinuationMainActivity",
                shadowOf(services).getNextStartedActivity().getComponent().getClassName());
        ServerRule.tap(services.findViewById(R.id.prescription_rl1));
        assertEquals("mroom.ui.activity.MRoomHomeActivity",
                shadowOf(services).getNextStartedActivity().getComponent().getClassName());
    }
}
