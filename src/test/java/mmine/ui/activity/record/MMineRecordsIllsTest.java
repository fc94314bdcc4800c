/*
 * Opens the visit-record details screen with the record id passed as arg0 and waits for its single
 * row. The row shows the patient and the diagnosis. Tapping the row's details link records an
 * intent for the web details screen with the page address in arg1. Opening a record that belongs
 * to another user shows only a not-found toast.
 */
package mmine.ui.activity.record;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import mmine.R;
import modulebase.ui.activity.AppApplication;
import standin.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A visit record's details, opened by its key with the record's id: the user's own record
 * and its web page; another user's record is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class MMineRecordsIllsTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Resolves the activity class by name through AppApplication and builds the screen; it does
     * not wait, so callers wait on the list or on a toast.
     */
    private MMineRecordsIllsActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                AppApplication.instance.getActivityClass("MMineRecordsIllsActivity")).putExtra("arg0", id);
        return Robolectric.buildActivity(MMineRecordsIllsActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheUsersRecordOnly() throws Exception {
        server.logIn("13800000001", "123456");
        MMineRecordsIllsActivity details = open("9801");
        final ListView list = (ListView) details.findViewById(R.id.lv);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                // Requiring the patient text view on child 0 ends the wait only once a record row
                // is laid out.
                return list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.pat_msg_tv) != null;
            }
        });
        View row = list.getChildAt(0);
        // The wrapped adapter leaves out header and footer views, so exactly one record is shown.
        assertEquals(1, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
        assertEquals("就诊人：  张伟  男  36", ((TextView) row.findViewById(R.id.pat_msg_tv)).getText().toString());
        assertEquals("诊断：  高血压", ((TextView) row.findViewById(R.id.ill_name_tv)).getText().toString());
        View link = row.findViewById(R.id.ill_details_tv);
        ServerRule.tap(link);
        Intent web = shadowOf(details).getNextStartedActivity();
        assertEquals(MMineConRecordDetailsActivity.class.getName(), web.getComponent().getClassName());
        // The page address for record 9801 is passed to the web screen in arg1.
        assertEquals("about:blank#record-9801", web.getStringExtra("arg1"));

        // 林芳's record is not the user's
        open("9802");
        // The second screen, built for record 9802, shows its refusal only as a toast, so no list
        // is checked here.
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return "病历不存在".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
