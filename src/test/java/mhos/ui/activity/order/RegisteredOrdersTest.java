/*
 * Books registration orders through the app's own network tasks, then checks them on the order
 * list, the order details and the payment screen. A RequestListener stores the last response code
 * in answer, and await waits for a given code and then resets it. Because of this, login (code
 * 300) and booking (code 100) both finish, in that order, before any screen opens. Screens are
 * built from the intents recorded on the application. The orders and payments tables of
 * StandInServer show what each action sent, and PayEvents posted on EventBus play the role of the
 * payment callback.
 */
package mhos.ui.activity.order;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.common.net.listener.RequestListener;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Map;

import maccount.net.account.LoginCall;
import mhos.R;
import mhos.net.registered.BookOrderTask;
import mhos.net.res.registered.GhBespeakList;
import mhos.ui.activity.pay.HosPayRegistrationActivity;
import mhos.ui.activity.registered.HosRegisterTakeActivity;
import modulebase.common.util.EncryptUtil;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.AppApplication;
import modulebase.ui.event.PayEvent;
import modulebase.ui.win.dialog.HintDialog;
import standin.ServerRule;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static standin.ServerRule.tap;
import static standin.ServerRule.tapItem;

/**
 * My registrations and an order's details: the booked appointment is listed, opened and
 * cancelled; a same-day order is paid from its details.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisteredOrdersTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Last response code received by listener; 0 means none yet, and await sets it back to 0 after
     * each match.
     */
    private int answer;

    private final RequestListener listener = new RequestListener() {
        @Override
        public void onBack(int what, Object obj, String msg, String other) {
            // Only the code is kept; the returned object and messages are ignored.
            answer = what;
        }

        @Override
        public void onBackProgress(int what, String msg, String other, long current, long total) {
        }
    };

    private void await(final int what) throws InterruptedException {
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return answer == what;
            }
        });
        // Cleared so that a later await for the same code cannot pass on this old response.
        answer = 0;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void listOpenAndCancel() throws Exception {
        UserPat user = new UserPat();
        user.id = "9001";
        // The logged-in user's id, 9001, is the same id passed to the booking below.
        AppApplication.instance.setUserPat(user);
        LoginCall login = new LoginCall(listener);
        login.loginWithPassword("13800000001", EncryptUtil.encrypt("123456"), "device-1");
        login.request();
        // Booking waits for the login's code 300, so it runs as the logged-in user.
        await(300);
        BookOrderTask book = new BookOrderTask(listener);
        // A first argument of 2 books an order that later shows as an appointment; the other test
        // passes 1 and gets a same-day order.
        book.setOrderParams(2, "8001", "089802", "9001", "9101", "A0010001");
        book.request();
        await(100);

        RegisteredOrderActivity orders = Robolectric.buildActivity(RegisteredOrderActivity.class).setup().get();
        assertEquals("我的挂号", text(orders, R.id.bar_title_tv));
        final ListView lv = (ListView) orders.findViewById(R.id.lv);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                // Header and footer views are subtracted so only data rows count; the single row
                // is the order just booked.
                return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == 1;
            }
        });
        // The order row comes right after the headers, so its adapter position equals the header
        // count.
        GhBespeakList row = (GhBespeakList) lv.getAdapter().getItem(lv.getHeaderViewsCount());
        assertEquals("2026-12-21   上午   1号", row.getAMPM());
        tapItem(lv, lv.getHeaderViewsCount());
        // The details start is read from the application's shadow, where it is recorded.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RegisteredOrderDetailsActivity.class.getName(), intent.getComponent().getClassName());

        RegisteredOrderDetailsActivity details = Robolectric.buildActivity(RegisteredOrderDetailsActivity.class, intent)
                .setup().get();
        assertEquals("我的挂号", text(details, R.id.bar_title_tv));
        assertEquals("病案号：A0010001", text(details, R.id.order_vode_tv));
        // The age is the current year minus 1990, computed at run time so the assertion holds in
        // any year.
        assertEquals("张伟    " + (Calendar.getInstance().get(Calendar.YEAR) - 1990) + "岁    男",
                text(details, R.id.order_pat_tv));
        assertEquals("13800000001", text(details, R.id.order_pat_phone_tv));
        // before its day the take button only names the day; its one button leaves the order booked
        tap(details.findViewById(R.id.order_type_take_tv));
        Dialog hint = ShadowDialog.getLatestDialog();
        assertEquals("您可以在2026年12月21日当天支付取号", ((TextView) hint.findViewById(res.R.id.dialog_msg_tv)).getText().toString());
        // The right button only closes the hint; the order stays booked.
        tap(hint.findViewById(res.R.id.dialog_right_tv));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        tap(details.findViewById(R.id.order_type_cancel_tv));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否取消挂号？", ((TextView) dialog.findViewById(res.R.id.dialog_msg_tv)).getText().toString());
        // Confirming the cancel sets the order's state to 3 on the server, and only then does the
        // details screen show it as cancelled.
        tap(dialog.findViewById(res.R.id.dialog_right_tv));
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return "3".equals(StandInServer.table("orders").get(0).get("orderState"));
            }
        });
        final RegisteredOrderDetailsActivity shown = details;
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return "预约挂号：已取消".equals(text(shown, R.id.order_state_tv));
            }
        });
        // the list hears of it
        assertEquals(3, row.getState());
    }

    @Test
    public void payTheSameDayOrder() throws Exception {
        UserPat user = new UserPat();
        user.id = "9001";
        AppApplication.instance.setUserPat(user);
        LoginCall login = new LoginCall(listener);
        login.loginWithPassword("13800000001", EncryptUtil.encrypt("123456"), "device-1");
        login.request();
        await(300);
        BookOrderTask book = new BookOrderTask(listener);
        // Compared with the first test, type 1 and schedule 8002 give a same-day order that waits
        // for payment.
        book.setOrderParams(1, "8002", "089802", "9001", "9101", "A0010001");
        book.request();
        await(100);

        RegisteredOrderActivity orders = Robolectric.buildActivity(RegisteredOrderActivity.class).setup().get();
        final ListView lv = (ListView) orders.findViewById(R.id.lv);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == 1;
            }
        });
        tapItem(lv, lv.getHeaderViewsCount());
        final RegisteredOrderDetailsActivity details = Robolectric.buildActivity(RegisteredOrderDetailsActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return "当日挂号：待支付".equals(text(details, R.id.order_state_tv));
            }
        });
        // 联系客服 dials the helper's number and leaves the order unpaid
        tap(details.findViewById(res.R.id.bar_right_tv));
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                // The hint opens after the tap; waiting on its class and visibility skips any
                // earlier dialog still recorded as the latest.
                return ShadowDialog.getLatestDialog() instanceof HintDialog && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        tap(ShadowDialog.getLatestDialog().findViewById(res.R.id.dialog_right_tv));
        // The right button starts an ACTION_DIAL intent, and the order is left unpaid.
        assertEquals(Intent.ACTION_DIAL, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        tap(details.findViewById(R.id.order_type_pay_tv));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HosPayRegistrationActivity.class.getName(), intent.getComponent().getClassName());
        HosPayRegistrationActivity pay = Robolectric.buildActivity(HosPayRegistrationActivity.class, intent).setup().get();
        // This schedule's registration fee is shown with two decimals.
        assertEquals("30.00", text(pay, res.R.id.pay_num_tv));

        // WeChat: the platform opens the payment; the provider reports it paid
        tap(pay.findViewById(res.R.id.pay_wx_rl));
        tap(pay.findViewById(res.R.id.pay_tv));
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                // One payments row is written once the WeChat payment is opened. It holds the
                // order's fee, and at this point the order's state on the server becomes 7.
                return StandInServer.table("payments").size() == 1;
            }
        });
        Map<String, Object> payment = StandInServer.table("payments").get(0);
        assertEquals("30.00", payment.get("totalFee"));
        assertEquals("7", StandInServer.table("orders").get(0).get("orderState"));
        // Marks the payment as paid in the server's table, as the provider would, before the app
        // is told of success; the later state checks depend on this.
        payment.put("status", "PAID");
        PayEvent paid = new PayEvent();
        paid.setTargets(HosPayRegistrationActivity.class);
        paid.code = 0;
        // A PayEvent with code 0 for the registration payment screen reports success: the screen
        // toasts and starts the take-number screen.
        EventBus.getDefault().post(paid);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(HosRegisterTakeActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // later queries show it registered; paying it again is refused
        RegisteredOrderActivity again = Robolectric.buildActivity(RegisteredOrderActivity.class).setup().get();
        final ListView list = (ListView) again.findViewById(R.id.lv);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1;
            }
        });
        // After payment, a fresh list shows the order with state 9, while the server's order row
        // reads 1.
        assertEquals(9, ((GhBespeakList) list.getAdapter().getItem(list.getHeaderViewsCount())).getState());
        assertEquals("1", StandInServer.table("orders").get(0).get("orderState"));
        // Building the payment screen again from the same intent and paying only toasts a refusal;
        // the payments table keeps its single row.
        HosPayRegistrationActivity twice = Robolectric.buildActivity(HosPayRegistrationActivity.class, intent).setup().get();
        tap(twice.findViewById(res.R.id.pay_tv));
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return "该订单不需支付".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(1, StandInServer.table("payments").size());
    }
}
