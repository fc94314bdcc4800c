/*
 * Opens the confirmation screen directly with a ready RegisteredOrderData and checks what
 * confirming does for each pay type and patient. logIn puts the chosen patient, with its
 * verification flag, on the user before the server login, and awaitCard waits for the patient's
 * card number to load. A type 2 order is booked and leads to the password; a free type 1 order is
 * paid at once through a ZERO payment; an unverified patient gets a dialog and no order is stored.
 */
package mhos.ui.activity.registered;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import mhos.R;
import mhos.net.res.registered.WsResNum;
import mhos.net.res.registered.WsScheme;
import mhos.ui.bean.PayRegistrationSucceedData;
import mhos.ui.bean.RegisteredOrderData;
import modulebase.net.res.pat.IllPatRes;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.AppApplication;
import standin.ServerRule;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static standin.ServerRule.tap;

/**
 * Confirm the registration: an appointment (type 2, offline pay) is booked and the password
 * to take the number is shown; a patient without real-name verification is stopped.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfirmRegisterTest {

    @Rule
    public ServerRule server = new ServerRule();

    /** Logs in 13800000001 with one of its patients (9101 verified, 9102 not) as the default. */
    private void logIn(String compatId, String name, boolean verified) throws InterruptedException {
        // This record becomes the screen's patient; setAuthStatus(verified) decides whether
        // confirming goes through, as anUnverifiedPatientIsStopped shows.
        IllPatRes self = new IllPatRes();
        self.id = compatId;
        self.patId = "9001";
        self.commpatName = name;
        self.commpatMobile = "13800000001";
        self.setAuthStatus(verified);
        UserPat user = new UserPat();
        user.id = "9001";
        user.patRecord = self;
        AppApplication.instance.setUserPat(user);
        server.logIn("13800000001", "123456");
    }

    /** The order as the booking hands it on: 王建国, 2026-12-21 morning, number 1. */
    private static HosRegisterConfirmActivity open(int type) {
        WsScheme scheme = new WsScheme();
        scheme.schid = "7001";
        scheme.orgid = "089802";
        scheme.schdate = "20261221";
        scheme.ampm = "1";
        scheme.regfee = "30.00";
        scheme.fee = "30.00";
        WsResNum num = new WsResNum();
        num.numid = "8001";
        num.numno = "1";
        num.numdate = "20261221";
        num.numtime = "08:00-08:30";
        RegisteredOrderData order = new RegisteredOrderData();
        order.hosId = "089802";
        order.hosName = "海南省第一人民医院";
        order.deptId = "1001";
        order.deptName = "心血管内科";
        order.docId = "501";
        order.docName = "王建国";
        order.bookScheme = scheme;
        order.bookNum = num;
        // type is the only field the tests change: 2 shows 线下支付 and 1 shows 在线支付.
        order.type = type;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HosRegisterConfirmActivity.class)
                .putExtra("bean", order);
        // setup() runs create, start and resume, so the screen has sent its requests before this
        // method returns.
        return Robolectric.buildActivity(HosRegisterConfirmActivity.class, intent).setup().get();
    }

    private void awaitCard(final HosRegisterConfirmActivity activity) throws InterruptedException {
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                // A contains check, since the field may hold other text around the card number
                // A0010001.
                return ((TextView) activity.findViewById(R.id.pat_card_id_tv)).getText().toString().contains("A0010001");
            }
        });
    }

    @Test
    public void bookThenShowThePassword() throws Exception {
        logIn("9101", "张伟", true);
        HosRegisterConfirmActivity activity = open(2);
        assertEquals("线下支付", ((TextView) activity.findViewById(R.id.registration_pay_tv)).getText().toString());
        awaitCard(activity);
        // the patient is in: the loading cover is gone
        assertFalse(ServerRule.covered(activity));
        tap(activity.findViewById(R.id.registration_confirm_tv));
        // The tests wait first for the order row to be stored and then for the next screen to
        // start, in that order.
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return !StandInServer.table("orders").isEmpty();
            }
        });
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HosRegisterSuccessActivity.class.getName(), next.getComponent().getClassName());
        PayRegistrationSucceedData data = (PayRegistrationSucceedData) next.getSerializableExtra("bean");
        // The password shown is the stored order's qhmm column, and the order belongs to patient
        // 9101.
        assertEquals(StandInServer.table("orders").get(0).get("qhmm"), data.pwd);
        assertEquals("9101", StandInServer.table("orders").get(0).get("commpatId"));
    }

    @Test
    public void aFreeNumberPaidOnlineIsPaidAtOnce() throws Exception {
        // Schedule 0's fee is set to "0" before the screen opens, so this type 1 number costs
        // nothing.
        StandInServer.table("schedules").get(0).put("fee", "0");
        logIn("9101", "张伟", true);
        HosRegisterConfirmActivity activity = open(1);
        assertEquals("在线支付", ((TextView) activity.findViewById(R.id.registration_pay_tv)).getText().toString());
        awaitCard(activity);
        activity.findViewById(R.id.registration_confirm_tv).performClick();
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A free number goes straight to HosRegisterTakeActivity with the order's id; the order is
        // marked paid, and the payment row has trade channel ZERO.
        assertEquals(HosRegisterTakeActivity.class.getName(), next.getComponent().getClassName());
        Map<String, Object> order = StandInServer.table("orders").get(0);
        assertEquals(order.get("id"), ((PayRegistrationSucceedData) next.getSerializableExtra("bean")).id);
        assertEquals(true, order.get("paid"));
        assertEquals("ZERO", StandInServer.table("payments").get(0).get("tradeChannel"));
    }

    @Test
    public void anUnverifiedPatientIsStopped() throws Exception {
        logIn("9102", "张小雨", false);
        HosRegisterConfirmActivity activity = open(2);
        // There is no awaitCard here: the refusal is checked right after the tap.
        tap(activity.findViewById(R.id.registration_confirm_tv));
        String shown = null;
        // Keeps the message of the last shown dialog that has a dialog_msg_tv and is still
        // showing. If there is none, shown stays null and the assert fails.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView msg = (TextView) dialog.findViewById(res.R.id.dialog_msg_tv);
            if (msg != null && dialog.isShowing()) {
                shown = msg.getText().toString();
            }
        }
        assertEquals("该就诊人没有实名认证，无法执行该操作", shown);
        // The refusal stores no order row.
        assertFalse(StandInServer.table("orders").size() > 0);
    }
}
