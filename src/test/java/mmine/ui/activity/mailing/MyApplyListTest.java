/*
 * Drives the record-copy application list as user 9001. It waits for the first data row and checks
 * its status. Tapping pay yields the intent that would open the order screen. Tapping cancel and
 * confirming the dialog should change both the row and the server's applies table. Every step that
 * depends on a network reply goes through server.await with a Condition instead of asserting at
 * once, because the replies arrive asynchronously.
 */
package mmine.ui.activity.mailing;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import mmine.R;
import mmine.net.res.mailing.MyapplyListRes;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.AppApplication;
import standin.ServerRule;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static standin.ServerRule.tap;
import static standin.ServerRule.row;

/**
 * My record-copy applications: the list, paying opens the order, cancelling.
 */
@RunWith(RobolectricTestRunner.class)
public class MyApplyListTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Stores user 9001 in AppApplication and then logs in on the server rule; it runs before any
     * activity is built, so the screen starts with this user stored.
     */
    private void logIn() throws InterruptedException {
        UserPat user = new UserPat();
        user.id = "9001";
        AppApplication.instance.setUserPat(user);
        server.logIn("13800000001", "123456");
    }

    @Test
    public void listsPaysAndCancels() throws Exception {
        logIn();
        final MyApplyListActivity applies = Robolectric.buildActivity(MyApplyListActivity.class).setup().get();
        final ListView list = (ListView) applies.findViewById(R.id.rlMyApplication);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                // The adapter's count includes header and footer views, so data rows exist only
                // when the count exceeds them; the null check comes first because the adapter may
                // not be set yet.
                return list.getAdapter() != null
                        && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
            }
        });
        // The first data row sits right after the header views, so its position equals the header
        // count.
        View row = row(list, list.getHeaderViewsCount());
        assertEquals("待支付", ((TextView) row.findViewById(R.id.apply_status_tv)).getText().toString());

        tap(row.findViewById(R.id.order_type_pay_tv));
        // Robolectric starts no real activity; the shadow records the intent so its target class
        // and extras can be checked.
        Intent pay = shadowOf(applies).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), pay.getComponent().getClassName());
        // The intent carries the list row as a serializable bean whose id must be the seeded
        // application 9601, and arg0 is the string 0.
        assertEquals("9601", ((MyapplyListRes) pay.getSerializableExtra("bean")).getId());
        assertEquals("0", pay.getStringExtra("arg0"));

        tap(row.findViewById(R.id.order_cancel_apply_tv));
        // Cancelling first shows a confirmation dialog; its right-hand button is the one that
        // confirms.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定取消病历复印申请吗？",
                ((TextView) dialog.findViewById(res.R.id.dialog_msg_tv)).getText().toString());
        tap(dialog.findViewById(res.R.id.dialog_right_tv));
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                // A fresh view is built on every check, so the condition sees the rebound data
                // rather than the row view taken before the cancel.
                View first = list.getAdapter().getView(0, null, list);
                return "已取消".equals(((TextView) first.findViewById(R.id.apply_status_tv)).getText().toString());
            }
        });
        // The cancellation must also reach the server: the first applies row's status becomes
        // CANCEL.
        assertEquals("CANCEL", StandInServer.table("applies").get(0).get("status"));
    }
}
