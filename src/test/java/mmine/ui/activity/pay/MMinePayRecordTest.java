/*
 * Seeds three payments into the server's payments table: two keyed by orderId and one by billId
 * that points at the applies table. It then opens the order-history screen. The screen must show
 * exactly two rows: the application payment first and the paid order second, each with a channel
 * label and status text. The billId row was seeded with a null totalFee yet must show 15.00.
 */
package mmine.ui.activity.pay;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import mmine.R;
import standin.ServerRule;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;

/**
 * My orders: the payments of the user's bills, newest first; another user's is left out.
 */
@RunWith(RobolectricTestRunner.class)
public class MMinePayRecordTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Appends one payment whose id is one more than the table's current size, so ids follow
     * insertion order. With n rows already present, the three calls here get ids n+1, n+2 and n+3.
     * Only a billId row also gets bill set to applies, naming the table its bill comes from.
     */
    private static void payment(String billKey, String billId, String channel, String fee, String status) {
        Map<String, Object> payment = new LinkedHashMap<String, Object>();
        payment.put("id", String.valueOf(StandInServer.table("payments").size() + 1));
        payment.put(billKey, billId);
        if (billKey.equals("billId")) {
            payment.put("bill", "applies");
        }
        payment.put("tradeChannel", channel);
        payment.put("totalFee", fee);
        payment.put("status", status);
        StandInServer.table("payments").add(payment);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheUsersPayments() throws Exception {
        server.logIn("13800000001", "123456");
        payment("orderId", "7002", "ALIPAY", "120.00", "PAID");
        // 林芳's prescription
        payment("orderId", "7003", "ALIPAY", "45.00", "UNPAID");
        payment("billId", "9601", "WECHATAPP", null, "UNPAID");
        MMinePayRecordActivity records = Robolectric.buildActivity(MMinePayRecordActivity.class).setup().get();
        final ListView list = (ListView) records.findViewById(R.id.lv);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                // Child views exist only after the bound adapter is laid out; requiring the name
                // view on child 0 makes the wait end on a payment row.
                return list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.item_name_tv) != null;
            }
        });
        // The list wraps its adapter for header or footer views, so the wrapped count is the
        // number of payments shown: two of the three seeded rows.
        assertEquals(2, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
        // The application payment comes first and shows the pending status; its amount is not
        // taken from the seeded totalFee, which was null.
        assertEquals("病历复印\n微信支付", text(list.getChildAt(0), R.id.item_name_tv));
        assertEquals("￥15.00\n待支付", text(list.getChildAt(0), R.id.item_price_tv));
        assertEquals("处方\n支付宝", text(list.getChildAt(1), R.id.item_name_tv));
        assertEquals("￥120.00\n已支付", text(list.getChildAt(1), R.id.item_price_tv));
    }
}
