/*
 * Follows one application through payment, starting from the list screen, which opens the order
 * screen. A first pay attempt on the default channel is refused and leaves the row WAITPAY. A
 * WeChat attempt adds a payment row, which the test marks PAID and then confirms with a PayEvent;
 * the order screen finishes, and the list and server show WAITAUDIT. The kept intent then reopens
 * the order to check that a second payment is refused with no new payment row. All steps share one
 * server state and one intent, so their order matters.
 */
package mmine.ui.activity.mailing;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import mmine.R;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.AppApplication;
import modulebase.ui.event.PayEvent;
import standin.ServerRule;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.ServerRule.tap;
import static standin.ServerRule.row;

/**
 * Paying a record-copy application: the order shows the application; Alipay (the billing
 * stand-in) leaves it unpaid; a WeChat payment that the provider reports paid sends it to the
 * audit and the list shows it; an application no longer waiting for payment can't be paid.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailsTest {

    @Rule
    public ServerRule server = new ServerRule();

    private void logIn() throws InterruptedException {
        UserPat user = new UserPat();
        user.id = "9001";
        AppApplication.instance.setUserPat(user);
        server.logIn("13800000001", "123456");
    }

    /**
     * Builds a new view for the first data row, past any header views, so each call reflects the
     * adapter's current data.
     */
    private static String status(ListView list) {
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        return ((TextView) row.findViewById(R.id.apply_status_tv)).getText().toString();
    }

    /**
     * Builds the order screen from the given intent and returns once the hint text is non-empty,
     * which the test takes as the sign that the order details have loaded.
     */
    private OrderDetailsActivity open(Intent intent) throws InterruptedException {
        final OrderDetailsActivity order = Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup().get();
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                // TextView.length() counts the displayed characters, so zero means the details
                // have not been shown yet.
                return ((TextView) order.findViewById(res.R.id.pay_hint_tv)).length() > 0;
            }
        });
        return order;
    }

    @Test
    public void payTheApplication() throws Exception {
        logIn();
        MyApplyListActivity applies = Robolectric.buildActivity(MyApplyListActivity.class).setup().get();
        final ListView list = (ListView) applies.findViewById(R.id.rlMyApplication);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return list.getAdapter() != null
                        && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
            }
        });
        tap(row(list, list.getHeaderViewsCount()).findViewById(R.id.order_type_pay_tv));
        Intent intent = shadowOf(applies).getNextStartedActivity();
        // The intent recorded from the list tap is kept and reused at the end to reopen the same
        // order.
        final OrderDetailsActivity order = open(intent);
        assertEquals("订单详情", ((TextView) order.findViewById(res.R.id.bar_title_tv)).getText().toString());
        assertEquals("就诊人：张伟\n复印用途：报销\n领取方式：快递\n申请时间：2026-12-10 10:00",
                ((TextView) order.findViewById(res.R.id.pay_hint_tv)).getText().toString());
        assertEquals("15.00", ((TextView) order.findViewById(res.R.id.pay_num_tv)).getText().toString());

        // Alipay answers unpaid
        tap(order.findViewById(res.R.id.pay_tv));
        // The refusal shows only as a toast; the screen must stay open and the server row must
        // remain WAITPAY.
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return "支付宝支付不可用，订单未支付".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(order.isFinishing());
        assertEquals("WAITPAY", StandInServer.table("applies").get(0).get("status"));

        // WeChat: the platform opens a payment, the provider reports it paid
        tap(order.findViewById(res.R.id.pay_wx_rl));
        // With the WeChat row selected, pay creates a new payment; the wait ends when the payments
        // table holds two rows, and index 1 is taken as this attempt.
        tap(order.findViewById(res.R.id.pay_tv));
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return StandInServer.table("payments").size() == 2;
            }
        });
        // The payment must name application 9601 and its fee of 15.00; its status is then set to
        // PAID directly in the server table before the client is told.
        Map<String, Object> payment = StandInServer.table("payments").get(1);
        assertEquals("WECHATAPP", payment.get("tradeChannel"));
        assertEquals("9601", payment.get("billId"));
        assertEquals("15.00", payment.get("totalFee"));
        payment.put("status", "PAID");
        // The event is targeted at OrderDetailsActivity with code 0. The toast and finishing
        // checks right after the post need no wait, so they rely on the handler running during
        // post.
        PayEvent paid = new PayEvent();
        paid.setTargets(OrderDetailsActivity.class);
        paid.code = 0;
        EventBus.getDefault().post(paid);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(order.isFinishing());
        // The still-open list screen must refresh the row to the awaiting-audit status, matching
        // WAITAUDIT on the server.
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return "待审核".equals(status(list));
            }
        });
        assertEquals("WAITAUDIT", StandInServer.table("applies").get(0).get("status"));

        // paid already: the platform refuses a second payment
        OrderDetailsActivity again = open(intent);
        // Reopening with the same intent gives a second order screen for the now-paid application,
        // and tapping pay there is refused.
        tap(again.findViewById(res.R.id.pay_tv));
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return "该申请不需支付".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The refusal adds no payment row, so the count stays at the two seen before.
        assertEquals(2, StandInServer.table("payments").size());
    }
}
