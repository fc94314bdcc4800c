/*
 * Drives the consultation screens under Robolectric against ServerRule's in-process server, and
 * checks both the UI and the rows that StandInServer.table exposes. Each test logs in through
 * ConsultAskTest.logIn and builds an activity from an intent whose extras are named arg0, arg1 and
 * so on. It then polls with server.await until an asynchronous reply lands before asserting.
 * Shared helpers find views by text, wait for a list adapter to reach a row count, and accept the
 * latest confirmation dialog. Some rows are fetched before a request and read after it, so the
 * server changes those same map objects in place.
 */
package brirolin.ui.activity.details;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import brirolin.R;
import brirolin.ui.activity.BriroLinEvaluateActivity;
import brirolin.ui.activity.add.ConsultAskTest;
import brirolin.ui.activity.cons.MDocConsultListActivity;
import com.app.ui.activity.MainApplication;
import modulebase.ui.event.ConsultStatusEvent;
import standin.ServerRule;
import standin.StandInServer;

import static brirolin.ui.activity.add.ConsultAskTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static standin.ServerRule.tap;

/**
 * A consultation's chat, its video room, my consultations and evaluating a
 * visit, on the stand-in server. Consultation 1 (张伟 to 王建国) is in the talk.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ConsultAskTest.KeysApp.class)
public class ConsultDetailsTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Packs positional arguments as extras named arg0, arg1 and so on, in call order. For example,
     * start(cls, "1", "3") puts arg0=1 and arg1=3.
     */
    private static Intent start(Class<?> cls, String... args) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int i = 0; i < args.length; i++) {
            intent.putExtra("arg" + i, args[i]);
        }
        return intent;
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the string exactly, or
     * null when none matches. Buttons count, since they extend TextView. Children are visited in
     * index order, so an earlier match hides any later one.
     */
    private static View byText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = byText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Blocks through server.await until the list has an adapter holding exactly count rows. The
     * null check covers the time before the first response installs an adapter.
     */
    private void awaitRows(final ListView list, final int count) throws InterruptedException {
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return list.getAdapter() != null && list.getAdapter().getCount() == count;
            }
        });
    }

    /**
     * Precondition: the dialog must already be showing. This helper checks that the most recent
     * dialog shows msg, then taps its right-hand button.
     */
    private static void confirm(String msg) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(msg, ((TextView) dialog.findViewById(res.R.id.dialog_msg_tv)).getText().toString());
        tap(dialog.findViewById(res.R.id.dialog_right_tv));
    }

    @Test
    public void chatSendEndAndLike() throws Exception {
        ConsultAskTest.logIn(server, true);
        BriroLinDetailsActivity chat = Robolectric.buildActivity(BriroLinDetailsActivity.class,
                start(BriroLinDetailsActivity.class, "1", "3")).setup().get();
        final ListView list = (ListView) chat.findViewById(R.id.consult_chat_lv);
        // Two rows come from the seeded consultation before anything is sent, and row 1 holds the
        // doctor's reply.
        awaitRows(list, 2);
        assertEquals("医生：请按时服药，三天后复查。", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
        assertEquals("咨询中", text(chat, R.id.consult_state_tv));

        // The keyboard layout is searched by structure rather than id. The loop scans the first
        // child row and keeps the last EditText it finds; input stays null if there is none.
        View keyboard = chat.findViewById(R.id.chat_key_board_layout);
        EditText input = null;
        ViewGroup bar = (ViewGroup) ((ViewGroup) keyboard).getChildAt(0);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof EditText) {
                input = (EditText) bar.getChildAt(i);
            }
        }
        input.setText("好的，谢谢医生");
        tap(byText(keyboard, "发送"));
        // Takes the live replies table before the wait so the wait can poll its size. Two seeded
        // rows plus the new one make three, so the sent reply is index 2.
        final List<Map<String, Object>> replies = StandInServer.table("consultreplies");
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return replies.size() == 3;
            }
        });
        assertEquals("好的，谢谢医生", replies.get(2).get("replyContent"));
        // The chat list grows to three as well, so the sent message appears without reopening the
        // screen.
        assertEquals(3, list.getAdapter().getCount());

        // Talking: it can be ended, not cancelled; once ended it can be liked.
        assertEquals(View.GONE, chat.findViewById(R.id.consult_cancel_tv).getVisibility());
        // Ending asks for confirmation first, so the end request runs only after confirm taps the
        // dialog's right button.
        tap(chat.findViewById(R.id.consult_end_tv));
        confirm("若您的问题已解决，可以结束咨询");
        // Taken before the state changes; after the wait the same map reads consultStatus "4",
        // written by the end request.
        final Map<String, Object> consult = StandInServer.table("consults").get(0);
        // Final copy for the anonymous Condition, because chat itself is not final.
        final BriroLinDetailsActivity screen = chat;
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return "已结束".equals(text(screen, R.id.consult_state_tv));
            }
        });
        assertEquals("4", consult.get("consultStatus"));
        // Success of the like is seen through the toast first; only then is the praised flag on
        // the same consultation row read.
        tap(chat.findViewById(R.id.consult_like_tv));
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return "点赞成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(true, consult.get("praised"));
    }

    @Test
    public void consultationFromAMessageShowsItsChat() throws Exception {
        ConsultAskTest.logIn(server, true);
        // A push-opened screen gets its id under the push and consultId extras instead of arg0.
        // These are the extras PushReceiverTest finds on a consult reply notification's intent.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), BriroLinDetailsActivity.class);
        push.putExtra("push", "true");
        push.putExtra("consultId", "1");
        BriroLinDetailsActivity chat = Robolectric.buildActivity(BriroLinDetailsActivity.class, push).setup().get();
        awaitRows((ListView) chat.findViewById(R.id.consult_chat_lv), 2);
        assertEquals("咨询中", text(chat, R.id.consult_state_tv));
    }

    @Test
    public void customerServicePhoneOrNotOpened() throws Exception {
        ConsultAskTest.logIn(server, true);
        BriroLinDetailsActivity chat = Robolectric.buildActivity(BriroLinDetailsActivity.class,
                start(BriroLinDetailsActivity.class, "1", "3")).setup().get();
        // The title bar's right button asks for the customer service number. The second half of
        // this test shows that number comes from the CUSTOMER_PHONE row of the settings table.
        tap(chat.findViewById(res.R.id.bar_right_tv));
        // Waits for a showing dialog with a message view, because the number arrives
        // asynchronously; confirm would otherwise read an older dialog or none.
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing() && dialog.findViewById(res.R.id.dialog_msg_tv) != null;
            }
        });
        confirm("拨打客服电话\n\n0898-66001234");

        // Removes every CUSTOMER_PHONE row through the iterator itself, which avoids a
        // ConcurrentModificationException while looping.
        for (java.util.Iterator<Map<String, Object>> it = StandInServer.table("settings").iterator(); it.hasNext(); ) {
            if ("CUSTOMER_PHONE".equals(it.next().get("key"))) {
                it.remove();
            }
        }
        // A second screen is built so the lookup runs again after the row is gone. This time the
        // tap ends in the not-opened toast instead of a dialog.
        BriroLinDetailsActivity other = Robolectric.buildActivity(BriroLinDetailsActivity.class,
                start(BriroLinDetailsActivity.class, "1", "3")).setup().get();
        tap(other.findViewById(res.R.id.bar_right_tv));
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return "抱歉，暂未开通".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void videoDetailsEnterTheRoom() throws Exception {
        ConsultAskTest.logIn(server, true);
        // The video screen takes a single argument, the consultation id "1".
        BriroLinDetailsVideoActivity video = Robolectric.buildActivity(BriroLinDetailsVideoActivity.class,
                start(BriroLinDetailsVideoActivity.class, "1")).setup().get();
        assertEquals("视频咨询", text(video, res.R.id.bar_title_tv));
        // Tapping the video button on the keyboard starts the call screen, and awaitStarted
        // returns that screen's intent. The rooms table then holds one row naming the service that
        // was called.
        tap(byText(video.findViewById(R.id.video_key_board_layout), "视频"));
        Intent rtc = server.awaitStarted();
        assertEquals("9001", rtc.getStringExtra("arg0"));
        assertNotNull(rtc.getStringExtra("arg1"));
        assertEquals("smarthos.consult.intovideo", StandInServer.table("rooms").get(0).get("service"));
    }

    /**
     * Overrides the class-level application so this test runs under MainApplication.
     */
    @Test
    @Config(application = MainApplication.class)
    public void myConsultationsRefreshAfterANewOne() throws Exception {
        ConsultAskTest.logIn(server, true);
        MDocConsultListActivity consults = Robolectric.buildActivity(MDocConsultListActivity.class).setup().get();
        // The list sits inside a view pager, so findList returns the first ListView met in child
        // order under it.
        final ListView list = (ListView) findList(consults.findViewById(R.id.view_pager));
        awaitRows(list, 1);
        // Row text joins the consultation type label and the doctor's name with two spaces.
        assertEquals("图文咨询  张伟", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());

        // Copies the seeded consultation so the new row differs only in consultType, choiceness
        // and id.
        Map<String, Object> row = new java.util.LinkedHashMap<String, Object>(StandInServer.table("consults").get(0));
        row.put("consultType", "VIDEO");
        row.put("choiceness", false);
        StandInServer.table("consults").add(row);
        row.put("id", "2");
        // Nothing on screen is touched: posting a ConsultStatusEvent with type 8 to the default
        // EventBus is the only step before the wait for two rows.
        ConsultStatusEvent event = new ConsultStatusEvent();
        event.type = 8;
        EventBus.getDefault().post(event);
        awaitRows(list, 2);
        // The new video consultation is listed first, so row 0 now carries the video label.
        assertEquals("视频咨询  张伟", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
    }

    /**
     * Same depth-first walk as byText, but it returns the first ListView, the root included, or
     * null when the tree holds none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void evaluateAVisitNeedsAScore() throws Exception {
        ConsultAskTest.logIn(server, true);
        // Arguments are -1, an order id and a commentee id; the saved comment shows the last two
        // as orderId and commenteeId.
        BriroLinEvaluateActivity evaluate = Robolectric.buildActivity(BriroLinEvaluateActivity.class,
                start(BriroLinEvaluateActivity.class, "-1", "D20261215001", "089802")).setup().get();
        // Submitting with no rating is refused on the tap itself, since the toast is read without
        // any wait.
        tap(evaluate.findViewById(res.R.id.bar_right_tv));
        assertEquals("请评分", ShadowToast.getTextOfLatestToast());
        ((RatingBar) evaluate.findViewById(R.id.evaluate_rb)).setRating(4);
        ((EditText) evaluate.findViewById(R.id.evaluate_et)).setText("医生很耐心");
        tap(evaluate.findViewById(res.R.id.bar_right_tv));
        final BriroLinEvaluateActivity screen = evaluate;
        // Success is detected by the activity finishing; after that, the toast and the saved
        // comment row are checked.
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return screen.isFinishing();
            }
        });
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> comment = StandInServer.table("comments").get(0);
        // The rating of 4 is stored as an Integer score, because assertEquals compares it with a
        // boxed 4.
        assertEquals(4, comment.get("score"));
        assertEquals("089802", comment.get("commenteeId"));
        assertTrue("D20261215001".equals(comment.get("orderId")));
    }
}
