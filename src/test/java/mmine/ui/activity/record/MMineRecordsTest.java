/*
 * Logs in with a stored user whose own patient has id 9101 and opens the health-records screen. It
 * waits for the single visit row and checks the patient, doctor, diagnosis and date text. It then
 * taps the patient selector, waits for its popup, and picks the second patient. The list must
 * empty, and the selector must name the new patient. The popup's list view is found through
 * card.ui.R because its layout comes from that module.
 */
package mmine.ui.activity.record;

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

import mmine.R;
import modulebase.net.res.pat.IllPatRes;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.AppApplication;
import standin.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static standin.ServerRule.tap;
import static standin.ServerRule.tapItem;

/**
 * Health records: the user's own visits, another patient's empty list.
 */
@RunWith(RobolectricTestRunner.class)
public class MMineRecordsTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * The stored user carries patient 9101; it is set before the activity is built, and the first
     * assertions expect that patient's visits.
     */
    private void logIn() throws InterruptedException {
        UserPat user = new UserPat();
        user.id = "9001";
        user.patRecord = new IllPatRes();
        user.patRecord.id = "9101";
        user.patRecord.commpatName = "张伟";
        AppApplication.instance.setUserPat(user);
        server.logIn("13800000001", "123456");
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheVisits() throws Exception {
        logIn();
        MMineRecordsActivity records = Robolectric.buildActivity(MMineRecordsActivity.class).setup().get();
        final ListView list = (ListView) records.findViewById(R.id.records_lv);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                // The count is read straight from the list's adapter, so the wait ends once
                // exactly one row is bound.
                return list.getAdapter().getCount() == 1;
            }
        });
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("就诊人：  张伟  男  36", text(row, R.id.pat_msg_tv));
        assertEquals("就诊医生：  王建国  心内科", text(row, R.id.doc_name_tv));
        assertEquals("诊断：  高血压", text(row, R.id.ill_name_tv));
        assertEquals("时间：2026-12-01", text(row, R.id.ill_time_tv));

        // another patient has none
        tap(records.findViewById(R.id.records_pat_tv));
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                // Robolectric's application shadow keeps the most recent popup; the wait ends once
                // it exists and is showing.
                PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                return popup != null && popup.isShowing();
            }
        });
        ListView pats = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(card.ui.R.id.popup_lv);
        // Position 1 in the popup list is the second patient; choosing it reloads the visits for
        // that patient.
        tapItem(pats, 1);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                // The chosen patient has no visits, so the wait ends when the adapter is empty.
                return list.getAdapter().getCount() == 0;
            }
        });
        assertEquals("就诊人：张小雨（切换）", ((TextView) records.findViewById(R.id.records_pat_tv)).getText().toString());
    }
}
