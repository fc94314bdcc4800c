/*
 * Robolectric logs in against the StandInServer and fills in the new-address form. It checks that
 * a short mobile number is refused with a toast and that a full one saves the address and closes
 * the form. It then opens CopyApplyActivity and the address picker after it, and taps the new
 * address. The test checks that the picker finishes and that the form's receipt fields show the
 * picked name, number and full address.
 */
package mpatcard.ui.activity.express;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import card.ui.R;
import mmine.ui.activity.mailing.CopyApplyActivity;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.AppApplication;
import standin.ServerRule;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static standin.ServerRule.tap;
import static standin.ServerRule.tapItem;

/**
 * The address book and choosing a delivery address for a form.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpressAddrTest {

    @Rule
    public ServerRule server = new ServerRule();

    private void logIn() throws InterruptedException {
        UserPat user = new UserPat();
        user.id = "9001";
        AppApplication.instance.setUserPat(user);
        server.logIn("13800000001", "123456");
    }

    /**
     * Sets the text of the EditText with the given id on the form.
     */
    private static void type(ExpressAddrCreateActivity create, int id, String text) {
        ((EditText) create.findViewById(id)).setText(text);
    }

    @Test
    public void addsAndPicksAnAddress() throws Exception {
        logIn();
        final ExpressAddrCreateActivity create = Robolectric.buildActivity(ExpressAddrCreateActivity.class).setup().get();
        type(create, R.id.addr_name_et, "李娜");
        // A seven-digit number is refused before any request, as the toast checked next shows.
        type(create, R.id.addr_mobile_et, "1380000");
        tap(create.findViewById(R.id.addr_save_tv));
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(create, R.id.addr_mobile_et, "13800000005");
        type(create, R.id.addr_area_et, "海南省三亚市");
        type(create, R.id.addr_details_et, "解放路8号");
        tap(create.findViewById(R.id.addr_save_tv));
        // Saving waits on the server, so the test waits for the form to finish rather than
        // asserting at once.
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return create.isFinishing();
            }
        });
        // The new address is the second row, index 1, and the row already there stays the default.
        assertEquals("李娜", StandInServer.table("addresses").get(1).get("name"));
        assertEquals(true, StandInServer.table("addresses").get(0).get("isDefault"));

        // the form that asked for an address shows the one picked
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CopyApplyActivity.class);
        // The form is opened before the picker so the picked address has a screen to reach.
        CopyApplyActivity apply = Robolectric.buildActivity(CopyApplyActivity.class, intent).setup().get();
        ActivityController<ExpressAddrOptionActivity> controller = Robolectric.buildActivity(ExpressAddrOptionActivity.class).setup();
        final ListView list = (ListView) controller.get().findViewById(R.id.addrs_lv);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                // Two rows: the address already stored and the one just saved.
                return list.getAdapter().getCount() == 2;
            }
        });
        // Row 1 is the address just saved; tapping it closes the picker at once.
        tapItem(list, 1);
        assertTrue(controller.get().isFinishing());
        assertEquals("李娜", ((TextView) apply.findViewById(mmine.R.id.tvReceiptName)).getText().toString());
        assertEquals("13800000005", ((TextView) apply.findViewById(mmine.R.id.tvContactumber)).getText().toString());
        // The area and the details are joined with no separator.
        assertEquals("海南省三亚市解放路8号",
                ((TextView) apply.findViewById(mmine.R.id.tvReceivingAddress)).getText().toString());
    }
}
