/*
 * Drives the prescription-order list through its state tabs, logged in as a seeded user on
 * ServerRule's server. Each tab load is asynchronous, so every check first waits on server.await.
 * Rows are read by asking the adapter to build a row view. Tapping a row must start the details
 * screen with the order id in the extra "arg0".
 */
package evnelia.ui.activity.prescription.me;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import evnelia.R;
import standin.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static standin.ServerRule.tap;
import static standin.ServerRule.tapItem;

/**
 * My prescription orders by state, on the stand-in server; an order's details are in
 * MePreDetailsTest.
 */
@RunWith(RobolectricTestRunner.class)
public class MePreTest {

    @Rule
    public ServerRule server = new ServerRule();

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Builds a fresh row view from the adapter instead of reading a child of the ListView, so it
     * works even when the list has not been laid out; position must be below the adapter count.
     */
    private static String rowText(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void myPrescriptionsByState() throws Exception {
        server.logIn("13800000001", "123456");
        final MePreActivity me = Robolectric.buildActivity(MePreActivity.class).setup().get();
        final ListView list = (ListView) me.findViewById(R.id.list_lv);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                // Both parts are needed: rows can arrive before the tab label gets its count in
                // parentheses, and waiting on the list alone would let the tab assertion race.
                return list.getAdapter().getCount() > 0 && text(me, R.id.tab1_tv).contains("(");
            }
        });
        // only my own unhandled order, and its count on the tab
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("就诊人：张伟", rowText(list, 0, R.id.pat_tv));
        assertEquals("未处理", rowText(list, 0, R.id.status_tv));
        assertEquals("未处理(1)", text(me, R.id.tab1_tv));

        tap(me.findViewById(R.id.tab3_tv));
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                // Waits on the status text, not just a non-empty list, because the previous tab's
                // row is still in the adapter until the new load replaces it, so a bare count
                // check would hold at once.
                return list.getAdapter().getCount() > 0 && rowText(list, 0, R.id.status_tv).equals("待取药");
            }
        });
        assertEquals("就诊人：张小雨", rowText(list, 0, R.id.pat_tv));
        tapItem(list, 0);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MePreDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7002", next.getStringExtra("arg0"));

        // 待发药: none
        tap(me.findViewById(R.id.tab2_tv));
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                // The wait itself is the check: it ends only once this tab's load leaves the
                // adapter empty.
                return list.getAdapter().getCount() == 0;
            }
        });
    }
}
