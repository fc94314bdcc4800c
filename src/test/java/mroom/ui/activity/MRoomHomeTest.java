/*
 * Exercises the smart-clinic home screen and the card of the patient's visit. Each test reshapes
 * the first seeded wlmzorders row before opening the screen. open builds the activity and waits
 * until the card area is either hidden or showing its queue numbers, so every test starts from a
 * settled screen. The home field is shared by open, card and the tests. After a tap on the card,
 * the test checks for a started intent, a dialog, or a toast together with a changed field in the
 * server's row.
 */
package mroom.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import modulebase.ui.activity.AppApplication;
import modulebase.ui.activity.MBaseWebFlyActivity;
import modulebase.ui.bean.MBaseWeb;
import mroom.R;
import mroom.ui.activity.doc.MRoomDocSearchActivity;
import mroom.ui.activity.order.MRoomOrderActivity;
import mroom.ui.activity.pay.MRoomPayRegistrationActivity;
import mroom.ui.activity.waiting.MRoomWaitingActivity;
import mroom.ui.bean.MRoomPayData;
import standin.ServerRule;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.ServerRule.tap;

/**
 * The smart-clinic home and the visit card on it: sign in or cancel, pay and
 * enter the waiting room, on the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class MRoomHomeTest extends MRoomTestBase {

    /**
     * Set by open and read through card. It is null until open runs in the current test.
     */
    private MRoomHomeActivity home;

    /** Visit 8801 of 张伟 (state 6, paid, called number 3, own number 5). */
    private static Map<String, Object> visit() {
        // Tests change this row before open so that the server answers with it, and read it after
        // a request to see what was written.
        return StandInServer.table("wlmzorders").get(0);
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Reads a view of the newest dialog. A missing dialog or id fails with an exception.
     */
    private static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * The wait ends on either outcome, so the same helper also serves the test with no visit,
     * where the card area is gone.
     */
    private ActivityController<MRoomHomeActivity> open() throws InterruptedException {
        ActivityController<MRoomHomeActivity> controller = Robolectric.buildActivity(MRoomHomeActivity.class).setup();
        home = controller.get();
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return home.findViewById(R.id.look_fl).getVisibility() == View.GONE
                        || text(card(), R.id.order_number_tv).length() > 0;
            }
        });
        return controller;
    }

    private View card() {
        return card(home);
    }

    /**
     * Polls the latest toast instead of asserting once, since the toast appears only after the
     * server answers.
     */
    private void awaitToast(final String toast) throws InterruptedException {
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return toast.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void homeShowsDaysAndMyVisit() throws Exception {
        logIn();
        open();
        ViewGroup tabs = (ViewGroup) home.findViewById(R.id.view_pager_indicator);
        // One tab for any date plus seven weekday tabs.
        assertEquals(8, tabs.getChildCount());
        assertEquals("不限\n日期", ((TextView) tabs.getChildAt(0)).getText().toString());
        for (int i = 1; i < 8; i++) {
            assertTrue(((TextView) tabs.getChildAt(i)).getText().toString().startsWith("星期"));
        }
        // no department chosen yet: the day pages ask for one instead of loading
        assertFalse(ServerRule.covered(home));
        View card = card();
        // The card joins hospital, department and doctor with two spaces, then shows the called
        // number against the visit's own number.
        assertEquals("海南省第一人民医院  心血管内科  王建国", text(card, R.id.order_doc_tv));
        assertEquals("当前叫号：3    我的号：5", text(card, R.id.order_number_tv));
        // nextStarted consumes the intent queued by each tap, so the two taps are checked one
        // after the other.
        tap(home.findViewById(R.id.look_all_tv));
        assertEquals(MRoomOrderActivity.class.getName(), nextStarted().getComponent().getClassName());
        tap(home.findViewById(R.id.main_doc_pipe_et));
        assertEquals(MRoomDocSearchActivity.class.getName(), nextStarted().getComponent().getClassName());

        // the banner shows the platform's ads (the request names no layout: every one); a URL ad opens its page
        final ViewPager banner = (ViewPager) ((ViewGroup) home.findViewById(R.id.banner_rl)).getChildAt(0);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return banner.getAdapter().getCount() == StandInServer.table("ads").size();
            }
        });
        // The banner is measured and laid out by hand so that its first page exists as a clickable
        // child.
        banner.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        banner.layout(0, 0, 1000, 300);
        banner.getChildAt(0).performClick();
        Intent web = nextStarted();
        assertEquals(MBaseWebFlyActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/ads/7", ((MBaseWeb) web.getSerializableExtra("bean")).url);
    }

    @Test
    public void noVisitHidesTheCardAndLoggedOutButtonsAskForLogin() throws Exception {
        logIn();
        // Emptying wlmzorders leaves the user with no visit, so open settles on the hidden card
        // area.
        StandInServer.table("wlmzorders").clear();
        ActivityController<MRoomHomeActivity> controller = open();
        assertEquals(View.GONE, home.findViewById(R.id.look_fl).getVisibility());
        // Clears the user, then pauses and resumes the screen so that its resume step runs with no
        // one logged in before the tap.
        AppApplication.instance.setUserPat(null);
        controller.pause().resume();
        tap(home.findViewById(R.id.main_make_tv));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signInOnTheVisitDay() throws Exception {
        logIn();
        open();
        tap(card().findViewById(R.id.order_sign_tv));
        // Sign-in writes ddzt "7" to the order. The card then redraws with the waiting label,
        // which needs its own wait.
        awaitToast("签到成功");
        assertEquals("7", visit().get("ddzt"));
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return "待就诊".equals(text(card(), R.id.order_state_tv));
            }
        });
    }

    @Test
    public void signInBeforeTheDayOnlyTellsTheDate() throws Exception {
        logIn();
        // With ddzt "1", the sign-in tap only opens a dialog. The row still reads "1" afterwards,
        // showing that nothing was written.
        visit().put("ddzt", "1");
        open();
        tap(card().findViewById(R.id.order_sign_tv));
        assertEquals("未到签到时间", dialogText(R.id.dialog_title_tv));
        assertEquals("1", visit().get("ddzt"));
    }

    @Test
    public void cancelAfterConfirming() throws Exception {
        logIn();
        open();
        // Cancelling goes through a confirm dialog. Its right button sends the cancel, after which
        // ddzt becomes "3" and the card shows cancelled.
        tap(card().findViewById(R.id.order_cancel_card));
        assertEquals("取消预约", dialogText(R.id.dialog_title_tv));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_tv));
        awaitToast("取消成功");
        assertEquals("3", visit().get("ddzt"));
        assertEquals("已取消", text(card(), R.id.order_state_tv));
    }

    @Test
    public void payTheRegistrationFee() throws Exception {
        logIn();
        // Marking the visit unpaid with a fee makes the card's pay button open the payment screen.
        // That screen gets the order id, fee and ID-card number in an MRoomPayData.
        visit().put("zfzt", "0");
        visit().put("ghf", "20.00");
        open();
        tap(card().findViewById(R.id.order_pay_tv));
        Intent pay = nextStarted();
        assertEquals(MRoomPayRegistrationActivity.class.getName(), pay.getComponent().getClassName());
        MRoomPayData data = (MRoomPayData) pay.getSerializableExtra("bean");
        assertEquals("8801", data.orderid);
        assertEquals("20.00", data.regfee);
        assertEquals("460100199001011234", data.idcard);
    }

    @Test
    public void enterTheWaitingRoomWhenNotYetCalled() throws Exception {
        logIn();
        // Starts from the ddzt "7" state that sign-in writes.
        visit().put("ddzt", "7");
        open();
        tap(card().findViewById(R.id.order_enter_tv));
        Intent waiting = nextStarted();
        assertEquals(MRoomWaitingActivity.class.getName(), waiting.getComponent().getClassName());
        assertEquals("1001", waiting.getStringExtra("arg0"));
        assertEquals("501", waiting.getStringExtra("arg1"));
        assertEquals("8801", waiting.getStringExtra("arg2"));
        // arg3 is "0" here, but "1" after the fast consultation in the data test.
        assertEquals("0", waiting.getStringExtra("arg3"));
        assertEquals("9101", waiting.getStringExtra("arg4"));
        Activity room = Robolectric.buildActivity(MRoomWaitingActivity.class, waiting).setup().get();
        final ListView list = (ListView) room.findViewById(R.id.list_lv);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return list.getAdapter().getCount() > 0;
            }
        });
        // The first queue row is the visit's own number 5 followed by two spaces.
        assertEquals("5  ", list.getAdapter().getItem(0));
    }
}
