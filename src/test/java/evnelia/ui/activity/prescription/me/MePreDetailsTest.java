/*
 * Opens a prescription order's details screen the way a push does and drives it against the
 * StandInServer tables. Each test checks the screen's texts and visibilities as well as the order
 * and payment rows the server records. A received push posts a notification whose saved intent
 * opens the order. From there, a pharmacy, the hospital or delivery is chosen, payment is
 * attempted through two channels, and a paid order is confirmed as taken. A fresh location
 * singleton and granted permissions are set before each test.
 */
package evnelia.ui.activity.prescription.me;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.ui.getui.PushReceiver;
import com.galnonix.ui.location.LocationManager;
import com.igexin.sdk.PushConsts;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import evnelia.R;
import evnelia.net.res.prescriptions.RecipeOrderRes;
import modulebase.db.notify.NotifyHelper;
import standin.ServerRule;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.ServerRule.tap;
import static standin.ServerRule.tapItem;

/**
 * A prescription order's details, opened as a push opens it: pick-up at a pharmacy or the
 * hospital, delivery, payment and taking the drugs, on the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class MePreDetailsTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * LocationManager keeps a static instance; clearing it by reflection gives each test a fresh
     * one rather than one left from an earlier test. Granting the storage and location permissions
     * lets the screens run without a permission request.
     */
    @Before
    public void freshLocation() throws Exception {
        Field instance = LocationManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Linear search of the server's order rows by id; returns null when no row matches.
     */
    private static Map<String, Object> order(String id) {
        for (Map<String, Object> row : StandInServer.table("recipeorders")) {
            if (id.equals(row.get("id"))) {
                return row;
            }
        }
        return null;
    }

    /**
     * Last payment added; the table must not be empty.
     */
    private static Map<String, Object> lastPayment() {
        return StandInServer.table("payments").get(StandInServer.table("payments").size() - 1);
    }

    /** The screen as the message list opens a push of the order, once the order shows. */
    private MePreDetailsActivity open(String orderId) throws InterruptedException {
        // The extras are those of an order opened from a push: push set to "true" and the order id
        // as arg0.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MePreDetailsActivity.class);
        intent.putExtra("push", "true");
        intent.putExtra("arg0", orderId);
        return open(intent);
    }

    private MePreDetailsActivity open(Intent intent) throws InterruptedException {
        final MePreDetailsActivity details = Robolectric.buildActivity(MePreDetailsActivity.class, intent).setup().get();
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                // The screen counts as loaded only once both the status and the pick-up help are
                // shown.
                return text(details, R.id.status_tv).length() > 0 && text(details, R.id.help_tv).length() > 0;
            }
        });
        return details;
    }

    private void awaitRows(final ListView list, final int count) throws InterruptedException {
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                // The adapter is null until the options load, hence the null check. The count must
                // match exactly.
                return list.getAdapter() != null && list.getAdapter().getCount() == count;
            }
        });
    }

    private void awaitText(final Activity activity, final int id, final String part) throws InterruptedException {
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return text(activity, id).contains(part);
            }
        });
    }

    private static void clickRow(ListView list, int position) {
        tapItem(list, position);
    }

    @Test
    public void pickUpAtPharmacyThenPay() throws Exception {
        server.logIn("13800000001", "123456");
        // the notification of a prescription push opens the order
        Intent push = new Intent();
        // A GET_MSG_DATA push carries its payload as UTF-8 JSON bytes naming the order, which the
        // receiver turns into a notification.
        push.putExtra(PushConsts.CMD_ACTION, PushConsts.GET_MSG_DATA);
        push.putExtra("payload", ("{\"type\":\"RECIPE_AUDIT\",\"recipeOrderId\":\"7001\","
                + "\"alertTitle\":\"处方\",\"alertBody\":\"审核通过\"}").getBytes(StandardCharsets.UTF_8));
        new PushReceiver().onReceive(RuntimeEnvironment.getApplication(), push);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // NotifyHelper holds the notification id stored for order 7001, which finds the
        // notification the receiver posted.
        Notification notification = shadowOf(manager).getNotification(NotifyHelper.query("7001").notifyId);
        // Opening the saved intent of the notification's content PendingIntent stands for tapping
        // the notification.
        final MePreDetailsActivity details = open(shadowOf(notification.contentIntent).getSavedIntent());
        // Opening the order removed its notification.
        assertEquals(0, shadowOf(manager).size());
        assertEquals("未处理", text(details, R.id.status_tv));
        assertTrue(text(details, R.id.help_tv).startsWith("取药须知：请凭就诊人身份证"));
        // An unhandled order shows no pay button.
        assertEquals(View.GONE, details.findViewById(R.id.go_pay_tv).getVisibility());

        tap(details.findViewById(R.id.pharmacy_tv));
        final ListView list = (ListView) details.findViewById(R.id.option_lv);
        awaitRows(list, 2);
        // nearest first
        assertEquals("康民大药房（滨海店）  0米\n海口市龙华区滨海大道88号", list.getAdapter().getItem(0));
        assertTrue(((String) list.getAdapter().getItem(1)).startsWith("益康药店  7."));
        // a pharmacy that lacks one of the drugs can't be chosen
        clickRow(list, 1);
        awaitText(details, R.id.take_info_tv, "益康药店");
        assertTrue(text(details, R.id.take_info_tv).endsWith("该药店药品不足，请选择其他药店"));
        // The control that confirms the pick-up place stays hidden while a pharmacy short of a
        // drug is chosen.
        assertEquals(View.GONE, details.findViewById(R.id.here_tv).getVisibility());
        clickRow(list, 0);
        awaitText(details, R.id.take_info_tv, "康民大药房");
        // Each drug line reads name and pack, then quantity, followed by the drug fee of 86.50.
        assertTrue(text(details, R.id.take_info_tv).contains("苯磺酸氨氯地平片 5mg×28 ×2\n阿司匹林肠溶片 100mg×30 ×1\n药费：86.50元"));

        tap(details.findViewById(R.id.here_tv));
        awaitText(details, R.id.status_tv, "待取药");
        assertEquals("取药地点：康民大药房（滨海店）", text(details, R.id.way_tv));
        // The server stored the chosen pharmacy's id as the pick-up place.
        assertEquals("8101", order("7001").get("takeHosId"));
        assertEquals("WAITTAKE", order("7001").get("status"));
        // not paid yet: pay, not take
        assertEquals(View.VISIBLE, details.findViewById(R.id.go_pay_tv).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.confirm_tv).getVisibility());

        tap(details.findViewById(R.id.go_pay_tv));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MePrePayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7001", ((RecipeOrderRes) next.getSerializableExtra("bean")).id);
        final MePrePayActivity pay = Robolectric.buildActivity(MePrePayActivity.class, next).setup().get();
        // The pay screen shows the order's fee exactly as "86.50".
        assertEquals("86.50", text(pay, res.R.id.pay_num_tv));
        tap(pay.findViewById(res.R.id.pay_tv));
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return "支付宝支付不可用，订单未支付".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        Map<String, Object> payment = lastPayment();
        assertEquals("7001", payment.get("orderId"));
        assertEquals("ALIPAY", payment.get("tradeChannel"));
        assertEquals("86.50", payment.get("totalFee"));
        assertEquals("UNPAID", payment.get("status"));
        // The order's pay status follows the payment, so it stays UNPAID.
        assertEquals("UNPAID", order("7001").get("payStatus"));
        // WeChat: no WeChat app here, the payment stays unpaid too
        tap(pay.findViewById(res.R.id.pay_wx_rl));
        tap(pay.findViewById(res.R.id.pay_tv));
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                // Waits for a WECHATAPP payment and for the latest dialog to be closed before
                // reading the result.
                return "WECHATAPP".equals(lastPayment().get("tradeChannel"))
                        && !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        assertEquals("UNPAID", lastPayment().get("status"));
        assertEquals("UNPAID", order("7001").get("payStatus"));
        assertTrue(!pay.isFinishing());
    }

    @Test
    public void deliveryToTheDefaultAddressAddsTheFreight() throws Exception {
        server.logIn("13800000001", "123456");
        MePreDetailsActivity details = open("7001");
        tap(details.findViewById(R.id.deliver_tv));
        ListView list = (ListView) details.findViewById(R.id.option_lv);
        awaitRows(list, 2);
        awaitText(details, R.id.address_tv, "收货地址");
        assertEquals("收货地址：张伟 13800000001 海南省海口市美兰区海府路1号", text(details, R.id.address_tv));

        // The decoction box is ticked before a logistics row is chosen, so the order records
        // decocting as true.
        tap(details.findViewById(R.id.decoct_cb));
        clickRow(list, 0);
        awaitText(details, R.id.status_tv, "待发药");
        assertEquals("配送至：海南省海口市美兰区海府路1号（顺丰速运）", text(details, R.id.way_tv));
        // After a logistics choice the option list is hidden.
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, details.findViewById(R.id.go_pay_tv).getVisibility());
        Map<String, Object> order = order("7001");
        assertEquals("WAITDELIVER", order.get("status"));
        assertEquals("顺丰速运", order.get("logistics"));
        // 98.50 is 12.00 above the 86.50 drug fee the pharmacy test shows for the same order.
        assertEquals("98.50", order.get("payFee"));
        assertEquals(true, order.get("decocting"));
    }

    @Test
    public void deliveryWithoutAnAddressIsRefused() throws Exception {
        // The second account has no delivery address; order 7003 is its own.
        server.logIn("13800000002", "654321");
        MePreDetailsActivity details = open("7003");
        tap(details.findViewById(R.id.deliver_tv));
        ListView list = (ListView) details.findViewById(R.id.option_lv);
        awaitRows(list, 2);
        awaitText(details, R.id.address_tv, "请先添加收货地址");
        // Choosing a logistics row without an address is refused with a toast, and the order keeps
        // its status.
        clickRow(list, 1);
        assertEquals("请先添加收货地址", ShadowToast.getTextOfLatestToast());
        assertEquals("NEEDHANDLE", order("7003").get("status"));
    }

    @Test
    public void aPaidOrderIsTaken() throws Exception {
        server.logIn("13800000001", "123456");
        final MePreDetailsActivity details = open("7002");
        // Order 7002 is already paid and set to the hospital, so the mode choice and the pay
        // button are hidden.
        assertEquals("取药地点：海南省第一人民医院", text(details, R.id.way_tv));
        assertEquals(View.GONE, details.findViewById(R.id.mode_ll).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.go_pay_tv).getVisibility());
        tap(details.findViewById(R.id.confirm_tv));
        awaitText(details, R.id.status_tv, "已完成");
        assertEquals("DONE", order("7002").get("status"));
        assertEquals(View.GONE, details.findViewById(R.id.confirm_tv).getVisibility());
    }

    @Test
    public void anotherAccountsOrderIsNotShown() throws Exception {
        server.logIn("13800000001", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MePreDetailsActivity.class);
        // No push extra here, only the id of an order owned by the other account.
        intent.putExtra("arg0", "7003");
        final MePreDetailsActivity details = Robolectric.buildActivity(MePreDetailsActivity.class, intent).setup().get();
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return "处方单不存在".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Nothing was loaded, so the status text stays empty and the order row is unchanged.
        assertEquals("", text(details, R.id.status_tv));
        assertEquals("NEEDHANDLE", order("7003").get("status"));
    }
}
