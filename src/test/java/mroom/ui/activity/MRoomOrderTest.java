/*
 * Opens the order list, waits for the server's two visits, and taps the second card. It then
 * checks that the detail screen opens with the cancelled visit's state, hospital, department and
 * doctor. The RecyclerView is measured and laid out by hand so that its rows exist as children
 * with a size that tap accepts.
 */
package mroom.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mroom.R;
import mroom.ui.activity.order.MRoomOrderActivity;
import mroom.ui.activity.order.MRoomOrderDetailActivity;
import standin.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.ServerRule.tap;

/**
 * Smart-clinic orders and details on the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class MRoomOrderTest extends MRoomTestBase {

    @Test
    public void ordersListMyVisitsAndOpenTheDetails() throws Exception {
        logIn();
        Activity orders = Robolectric.buildActivity(MRoomOrderActivity.class).setup().get();
        assertEquals("我的预约", ((TextView) orders.findViewById(R.id.bar_title_tv)).getText().toString());
        final RecyclerView rv = (RecyclerView) orders.findViewById(R.id.view_rv);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                // Waiting for any item proves the answer arrived. The exact count is checked next.
                return rv.getAdapter().getItemCount() > 0;
            }
        });
        assertEquals(2, rv.getAdapter().getItemCount());
        // measure(0, 0) leaves both directions unspecified. The layout then gives 3000 pixels of
        // height, enough for both rows to be created.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 3000);
        tap(rv.getChildAt(1).findViewById(R.id.order_card));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MRoomOrderDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(MRoomOrderDetailActivity.class, next).setup().get();
        String text = ((TextView) detail.findViewById(R.id.text_tv)).getText().toString();
        // The message argument prints the whole detail text when the prefix does not match.
        assertTrue(text, text.startsWith("已取消\n海南省第一人民医院  儿科  陈小明"));
    }
}
