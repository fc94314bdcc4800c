/*
 * Tests the 我的服务 list of home visits and the visit details screen, which can be opened from that
 * list or from a push. One visit is seeded directly into the "nurseappointments" table and a
 * second is booked through ConfirmAppointmentActivity, so the list has one of each. The list is
 * reached by tapping through MessageMinePage hosted in a plain Activity. The rows helper unwraps
 * the header adapter so that counts and items cover data rows only.
 */
package dranodor.ui.activity.nurse.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

import dranodor.R;
import dranodor.net.req.nurse.ReservationServiceReq;
import dranodor.ui.activity.nurse.ConfirmAppointmentActivity;
import maccount.ui.pages.main.MessageMinePage;
import modulebase.ui.activity.AppApplication;
import standin.ServerRule;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 我的服务 and a home visit's details: a booked home visit is listed and opens as a push opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class NurseOrdersTest {

    @Rule
    public ServerRule server = new ServerRule();

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The list wraps its data in a HeaderViewListAdapter; unwrapping returns only the data rows,
     * and a list without that wrapper would fail the cast.
     */
    private static ListAdapter rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private void awaitToast(final String text) throws InterruptedException {
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                // Compares against the latest toast only, so an older matching toast that has been
                // replaced does not count.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void bookedVisitsAreListedAndOpenTheirDetails() throws Exception {
        // The patient returned by the login becomes the application's current user, so the list
        // and details load that patient's visits.
        AppApplication.instance.setUserPat(server.logIn("13800000001", "123456").pat);
        Map<String, Object> older = new LinkedHashMap<String, Object>();
        older.put("id", "1");
        older.put("patId", "9001");
        older.put("serveId", "9502");
        older.put("serveName", "上门导尿");
        older.put("compatId", "9101");
        older.put("addressId", "9701");
        older.put("hopeTime", "2026-12-01 09:00:00");
        // totalFee "8000" is in cents and shows as ¥80.00 in the list.
        older.put("totalFee", "8000");
        StandInServer.table("nurseappointments").add(older);

        // a home visit booked on the confirm screen
        ReservationServiceReq booking = new ReservationServiceReq();
        booking.docId = "504";
        booking.serveId = "9501";
        booking.compatId = "9102";
        booking.addressId = "9701";
        booking.hopeTime = "2026-12-20 14:00:00";
        // The booked fee is 82.50 as a decimal; it is listed as ¥82.50.
        booking.totalFee = new BigDecimal("82.50");
        Intent confirm = new Intent(RuntimeEnvironment.getApplication(), ConfirmAppointmentActivity.class);
        confirm.putExtra("bean", booking);
        ServerRule.tap(Robolectric.buildActivity(ConfirmAppointmentActivity.class, confirm).setup().get()
                .findViewById(R.id.confirm_tv));
        awaitToast("预约成功");

        // 我的 → 我的服务
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        main.setContentView(new MessageMinePage(main).getView());
        ServerRule.tap(main.findViewById(maccount.R.id.mine_service_tv));
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(MyServiceActivity.class.getName(), open.getComponent().getClassName());
        MyServiceActivity services = Robolectric.buildActivity(MyServiceActivity.class, open).setup().get();
        final ListView list = (ListView) services.findViewById(R.id.lv);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return rows(list).getCount() > 0;
            }
        });
        assertEquals(2, rows(list).getCount());
        // Each item is a string with the service and patient on the first line and the time and
        // fee on the second; the booked visit comes before the seeded one.
        assertEquals("上门换药  张小雨\n2026-12-20 14:00:00  ¥82.50", rows(list).getItem(0));
        assertEquals("上门导尿  张伟\n2026-12-01 09:00:00  ¥80.00", rows(list).getItem(1));
        // Passing the header count as the position taps the first data row.
        ServerRule.tapItem(list, list.getHeaderViewsCount());
        Intent details = shadowOf(services).getNextStartedActivity();
        assertEquals(NursingOrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The booked visit carries id "2", after the seeded "1".
        assertEquals("2", details.getStringExtra("netOrderId"));
        final NursingOrderDetailsActivity order = Robolectric.buildActivity(NursingOrderDetailsActivity.class, details)
                .setup().get();
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return text(order, R.id.order_msg_tv).length() > 0;
            }
        });
        assertEquals("上门换药", text(order, R.id.bar_title_tv));
        assertEquals("服务项目：上门换药\n服务对象：张小雨\n服务地址：海南省海口市美兰区海府路1号\n"
                + "预约时间：2026-12-20 14:00:00\n费用合计：¥82.50", text(order, R.id.order_msg_tv));
        // Opened from the list, with no push content, the content field stays hidden.
        assertEquals(View.GONE, order.findViewById(R.id.order_content_tv).getVisibility());

        // a push about an order that is not the user's: its message shows, the order does not
        Intent push = new Intent(RuntimeEnvironment.getApplication(), NursingOrderDetailsActivity.class);
        // Push extras give a title, an order id "99" that belongs to no visit of this user, and
        // message content.
        push.putExtra("push", "true");
        push.putExtra("serveTitle", "上门护理");
        push.putExtra("netOrderId", "99");
        push.putExtra("content", "护士已接单");
        NursingOrderDetailsActivity pushed = Robolectric.buildActivity(NursingOrderDetailsActivity.class, push)
                .setup().get();
        // The pushed content is shown before the order lookup returns.
        assertEquals("护士已接单", text(pushed, R.id.order_content_tv));
        awaitToast("订单不存在");
        assertFalse(ServerRule.covered(pushed));
        // After the failed lookup the screen stays open and the pushed message stays visible.
        assertTrue(pushed.findViewById(R.id.order_content_tv).isShown());
    }
}
