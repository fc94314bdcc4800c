/*
 * Drives the hospital service hub through Robolectric against the server that the rule runs: the
 * hub's class is found by key, started with the service type as arg0, and then checked for its
 * title, its visible controls and the intent each query button starts. logIn must run before hub,
 * because the hub reads the application's user when it loads. pickHospitalAndPatient polls the
 * views until the first hospital and the patient popup are in, then taps the first patient.
 * Started intents are read from the shared application shadow, so each test consumes them in the
 * order the taps made them.
 */
package mhos.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import mhos.R;
import mhos.ui.activity.check.ChecksActivity;
import mhos.ui.activity.examine.ExamineProjectActivity;
import modulebase.net.config.UrlConfig;
import modulebase.net.res.pat.IllPatRes;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.AppApplication;
import standin.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.ServerRule.tap;
import static standin.ServerRule.tapItem;

/**
 * The hospital service hub, opened by its key with the service's type: the title per type,
 * the hospital and patient to query for, and the screen that the query opens.
 */
@RunWith(RobolectricTestRunner.class)
public class HospitaliPatQueryTest {

    /**
     * A fresh rule per test gives each test its own server, login and the await polling that every
     * helper here depends on.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /** Logs in as 张伟 (patient 9001), with or without his own patient record. */
    private void logIn(boolean withRecord) throws InterruptedException {
        // The user is set on the application before the server login so the hub sees user id 9001
        // when it loads; with withRecord false patRecord is never assigned, so the hub has no
        // patient to preselect.
        UserPat user = new UserPat();
        user.id = "9001";
        if (withRecord) {
            IllPatRes pat = new IllPatRes();
            pat.id = "9101";
            pat.patId = "9001";
            pat.self = true;
            pat.commpatName = "张伟";
            user.patRecord = pat;
        }
        AppApplication.instance.setUserPat(user);
        server.logIn("13800000001", "123456");
    }

    /** The hub as the program opens it: by its key, with the type as arg0. */
    private static Activity hub(String type) {
        // The class is resolved by its key, as the program does, rather than named directly.
        Class<?> cls = AppApplication.instance.getActivityClass("HospitaliPatQueryActivity");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        // A null type leaves arg0 out entirely, which is the case where the hub must finish at
        // once.
        if (type != null) {
            intent.putExtra("arg0", type);
        }
        // setup() runs create, start and resume, so the hub's hospital and patient loads are
        // already under way when this returns.
        return (Activity) Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static PopupWindow popup() {
        // The latest popup may be null before any has been shown, which is why the conditions
        // check for null before isShowing.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Waits for the first hospital and the patients' popup, then picks the first patient. */
    private void pickHospitalAndPatient(final Activity hub) throws InterruptedException {
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                // Both halves are needed: the hospital name and the patient popup arrive
                // separately, and tapping before the popup shows would find no list to tap.
                return text(hub, R.id.hospital_name_tv).length() > 0 && popup() != null && popup().isShowing();
            }
        });
        // The popup's list id comes from the card module's R, because the popup's layout belongs
        // to that module.
        ListView pats = (ListView) popup().getContentView().findViewById(card.ui.R.id.popup_lv);
        tapItem(pats, 0);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                // The card text gaining the record number shows that the tapped patient has been
                // applied to the hub.
                return text(hub, R.id.pat_card_id_tv).contains("A0010001");
            }
        });
    }

    private static Intent next(Class<?> expected) {
        // getNextStartedActivity removes the intent it returns, so each call consumes one started
        // activity; a second call for the same tap would see the next one or null.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void clinicPaymentQueryOpensThePatientsItemsAtTheHospital() throws Exception {
        logIn(true);
        Activity hub = hub("1");
        assertEquals("诊间支付", text(hub, R.id.bar_title_tv));
        assertEquals(View.GONE, hub.findViewById(R.id.check_ll).getVisibility());
        pickHospitalAndPatient(hub);
        // the hospital and the patient are in: the loading cover is gone
        assertFalse(ServerRule.covered(hub));
        assertEquals("海南省第一人民医院", text(hub, R.id.hospital_name_tv));
        assertEquals("姓名：张伟", text(hub, R.id.pat_name_tv));

        // The query passes the patient record as bean, the hospital id as arg0 and the hospital
        // name as arg1; the record id 9101 set in logIn is what comes back out.
        tap(hub.findViewById(R.id.hospital_pat_query_tv));
        Intent intent = next(ExamineProjectActivity.class);
        assertEquals("9101", ((IllPatRes) intent.getSerializableExtra("bean")).id);
        assertEquals("089802", intent.getStringExtra("arg0"));
        assertEquals("海南省第一人民医院", intent.getStringExtra("arg1"));
    }

    @Test
    public void typeGivesTheTitleAndReportsSwapTheQueryButton() throws Exception {
        logIn(true);
        Activity reports = hub("3");
        assertEquals("查报告单", text(reports, R.id.bar_title_tv));
        // For type 3 the single query button is hidden and check_ll takes its place, so the test
        // taps check_verify_query_tv instead.
        assertEquals(View.GONE, reports.findViewById(R.id.hospital_pat_query_tv).getVisibility());
        assertEquals(View.VISIBLE, reports.findViewById(R.id.check_ll).getVisibility());
        pickHospitalAndPatient(reports);
        tap(reports.findViewById(R.id.check_verify_query_tv));
        Intent intent = next(ChecksActivity.class);
        // This button opens the list with arg0 "2" and moves the hospital id to arg1, unlike the
        // clinic query, which puts it in arg0.
        assertEquals("2", intent.getStringExtra("arg0"));
        assertEquals("089802", intent.getStringExtra("arg1"));

        // Each call builds a separate hub; for types 2 and 4 only the title is checked.
        assertEquals("住院管家", text(hub("2"), R.id.bar_title_tv));
        assertEquals("排队叫号", text(hub("4"), R.id.bar_title_tv));
        // no type: nothing to query, the screen closes
        assertTrue(hub(null).isFinishing());
    }

    @Test
    public void queryNeedsAHospitalAndAPatient() throws Exception {
        // Without a record of his own the hub must offer the patient popup, so tapping query
        // before picking gives the choose-patient toast and starts nothing.
        logIn(false);
        // no patient of his own chosen yet: the hospital comes, the patient must be picked
        final Activity hub = hub("1");
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return text(hub, R.id.hospital_name_tv).length() > 0 && popup() != null && popup().isShowing();
            }
        });
        tap(hub.findViewById(R.id.hospital_pat_query_tv));
        assertEquals("请先选择就诊人", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // the hospitals can't be had: no hospital to query at
        String url = UrlConfig.getBaseUrl();
        // The base URL is pointed at a local port that does not answer so the hospital request
        // fails; it is put back after the wait so later requests in this test and the rule's
        // teardown reach the server again.
        UrlConfig.setBaseUrl("http://127.0.0.1:9/");
        final Activity cut = hub("1");
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                // The wait ends once a toast other than the earlier choose-patient one appears,
                // which is the failed hospital load reporting.
                return !"请先选择就诊人".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        UrlConfig.setBaseUrl(url);
        tap(cut.findViewById(R.id.hospital_pat_query_tv));
        // The expected text ends with a space, and the comparison is exact, so that space must
        // stay.
        assertEquals("请先选择医院 ", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
