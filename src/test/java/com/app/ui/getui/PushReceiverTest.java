/*
 * Feeds PushReceiver intents shaped like the push SDK's commands, then checks what reaches the
 * notification manager and the server. push wraps a JSON string as the UTF-8 payload of a
 * GET_MSG_DATA command. shown finds a notification through the id NotifyHelper holds for the
 * message's key, and opened reads the intent its tap would send. One test follows the client id to
 * the patients table. The others check routing per message type, replacement on a repeated key,
 * and that unknown or non-JSON payloads add nothing.
 */
package com.app.ui.getui;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import com.app.ui.activity.MainApplication;
import com.igexin.sdk.PushConsts;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import modulebase.db.notify.NotifyHelper;
import modulebase.ui.activity.AppApplication;
import standin.ServerRule;
import standin.StandInServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The push service hands the receiver the client id (uploaded to the server) and messages,
 * each of which shows a notification whose tap opens the message's screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class PushReceiverTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * The receiver and the notification and vibrator services are all reached through this
     * application context.
     */
    private final Context app = AppApplication.context;

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * Calls onReceive directly rather than broadcasting, so the tests assert on notifications
     * right after push returns, with no wait.
     */
    private void push(String json) {
        Intent intent = new Intent();
        intent.putExtra(PushConsts.CMD_ACTION, PushConsts.GET_MSG_DATA);
        intent.putExtra("payload", json.getBytes(StandardCharsets.UTF_8));
        new PushReceiver().onReceive(app, intent);
    }

    /** The notification shown for the key (consult, order, prescription or record id). */
    private Notification shown(String key) {
        // NotifyHelper.query maps the key to the notification id the receiver used.
        return notifications().getNotification(NotifyHelper.query(key).notifyId);
    }

    /** The intent that the notification opens. */
    private Intent opened(Notification notification) {
        // The content intent is a PendingIntent, and the shadow gives back the Intent it wraps.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void clientIdIsUploaded() throws Exception {
        // Logs in first; the upload shows up as deviceId on a patient row, which the wait looks
        // for across the whole table.
        server.logIn("13800000001", "123456");
        Intent intent = new Intent();
        intent.putExtra(PushConsts.CMD_ACTION, PushConsts.GET_CLIENTID);
        intent.putExtra("clientid", "cid-42");
        new PushReceiver().onReceive(app, intent);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                for (Map<String, Object> pat : StandInServer.table("patients")) {
                    if ("cid-42".equals(pat.get("deviceId"))) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Test
    public void eachTypeShowsItsNotificationAndOpensItsScreen() {
        push("{\"type\":\"CONSULT_REPLY\",\"consultType\":\"PIC\",\"consultId\":\"c1\","
                + "\"alertTitle\":\"医生回复\",\"alertBody\":\"您好\"}");
        Notification n = shown("c1");
        assertEquals("医生回复", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("您好", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The ticker carries a fixed label rather than the alert title.
        assertEquals("示例诊所", n.tickerText.toString());
        // Each message also vibrates with this pattern, which alternates off and on durations in
        // milliseconds.
        assertArrayEquals(new long[]{100, 500, 400, 500},
                shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
        Intent tap = opened(n);
        // A consult reply opens the same chat screen as ConsultDetailsTest's push case, with push,
        // consultId and consultType extras.
        assertEquals("brirolin.ui.activity.details.BriroLinDetailsActivity", tap.getComponent().getClassName());
        assertEquals("true", tap.getStringExtra("push"));
        assertEquals("c1", tap.getStringExtra("consultId"));
        assertEquals("PIC", tap.getStringExtra("consultType"));

        push("{\"type\":\"NURSE_ARRANGE\",\"appointmentId\":\"n1\",\"serveTitle\":\"上门护理\","
                + "\"alertTitle\":\"护理\",\"alertBody\":\"已派单\"}");
        tap = opened(shown("n1"));
        // Nursing messages pass the appointment id, title and alert body under named extras.
        assertEquals("n1", tap.getStringExtra("netOrderId"));
        assertEquals("上门护理", tap.getStringExtra("serveTitle"));
        assertEquals("已派单", tap.getStringExtra("content"));

        push("{\"type\":\"RECIPE_SHIPPING\",\"recipeOrderId\":\"r1\",\"alertTitle\":\"处方\",\"alertBody\":\"已发货\"}");
        tap = opened(shown("r1"));
        // Prescription and check messages use positional argN extras instead; the check screen
        // gets hosId, id and idcardtype at arg0, arg2 and arg4.
        assertEquals("evnelia.ui.activity.prescription.me.MePreDetailsActivity", tap.getComponent().getClassName());
        assertEquals("r1", tap.getStringExtra("arg0"));

        push("{\"type\":\"BOOK_CHECK\",\"hosId\":\"089802\",\"hosPatid\":\"p1\",\"id\":\"k1\","
                + "\"idcard\":\"460100199001011234\",\"idcardtype\":\"CN\",\"alertTitle\":\"检查\",\"alertBody\":\"已预约\"}");
        tap = opened(shown("k1"));
        assertEquals("mhos.ui.activity.check.CheckExamineDetailActivity", tap.getComponent().getClassName());
        assertEquals("089802", tap.getStringExtra("arg0"));
        assertEquals("k1", tap.getStringExtra("arg2"));
        assertEquals("CN", tap.getStringExtra("arg4"));

        push("{\"type\":\"CUSTOMER_REPLY\",\"consultType\":\"TEAM_CUSTOMER\",\"consultId\":\"t1\","
                + "\"alertTitle\":\"客服\",\"alertBody\":\"在的\"}");
        tap = opened(shown("t1"));
        assertEquals("dranodor.ui.activity.help.MDocMsgChatActivity", tap.getComponent().getClassName());
        // A team customer-service reply opens the message chat with isTeam set to "true".
        assertEquals("true", tap.getStringExtra("isTeam"));
        // Five distinct keys give five notifications, one per push.
        assertEquals(5, notifications().size());
    }

    @Test
    public void sameKeyReplacesAndUnknownShowsNothing() {
        // Two types under one recipeOrderId share a notification id, so the second push replaces
        // the first and its body is what remains.
        push("{\"type\":\"RECIPE_AUDIT\",\"recipeOrderId\":\"r9\",\"alertTitle\":\"处方\",\"alertBody\":\"审核中\"}");
        push("{\"type\":\"RECIPE_DISPENSING\",\"recipeOrderId\":\"r9\",\"alertTitle\":\"处方\",\"alertBody\":\"配药中\"}");
        assertEquals(1, notifications().size());
        assertEquals("配药中", notifications().getAllNotifications().get(0)
                .extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // An unknown type and a non-JSON payload both leave the count at one, and the kept
        // notification still opens an activity.
        push("{\"type\":\"SOMETHING_ELSE\",\"alertTitle\":\"?\"}");
        push("not json");
        assertEquals(1, notifications().size());
        assertTrue(shadowOf(notifications().getAllNotifications().get(0).contentIntent).isActivityIntent());
    }
}
