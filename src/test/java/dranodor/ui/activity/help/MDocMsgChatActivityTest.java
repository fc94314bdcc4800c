/*
 * Exercises MDocMsgChatActivity, the chat with customer service and with a team helper, whose
 * messages are kept in the "helperchats" table. Each test logs in and stores the patient on
 * AppApplication, then opens the chat with positional extras and waits until its list has a row.
 * Sending goes through ChatKeyboardLayout: set its text, tap its send button, then wait for the
 * table to fill. Doctor and service recommendations are stored rows whose content is JSON, and
 * tapping them starts the doctor's screen or the payment screen.
 */
package dranodor.ui.activity.help;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import dranodor.R;
import dranodor.net.res.helper.ConsultMessageDTO;
import maccount.net.res.user.UserPatDTO;
import modulebase.ui.activity.AppApplication;
import modulebase.ui.view.key.ChatKeyboardLayout;
import standin.ServerRule;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;

/**
 * The chat with customer service and with the MDT team helper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MDocMsgChatActivityTest.KeysApp.class)
public class MDocMsgChatActivityTest {

    /** The application as MainApplication resolves keys: every key gives one screen. */
    public static class KeysApp extends AppApplication {
        /**
         * Every key resolves to Activity, so screens started by key can be checked without their
         * own module.
         */
        @Override
        public Class<?> getActivityClass(String activityName) {
            return Activity.class;
        }
    }

    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void logIn() throws Exception {
        // The login's patient has patId "9001", the same id the stored rows and teamMessage use.
        UserPatDTO dto = server.logIn("13800000001", "123456");
        AppApplication.instance.setUserPat(dto.pat);
    }

    /**
     * Each argument becomes an extra named by its position: open("3", "", text) gives arg0 "3",
     * arg1 "" and arg2 text.
     */
    private MDocMsgChatActivity open(String... args) throws Exception {
        Intent intent = new Intent(AppApplication.instance, MDocMsgChatActivity.class);
        for (int i = 0; i < args.length; i++) {
            intent.putExtra("arg" + i, args[i]);
        }
        final MDocMsgChatActivity chat = Robolectric.buildActivity(MDocMsgChatActivity.class, intent).setup().get();
        // Waits for at least one row; on a first customer service visit the welcome counts as that
        // row.
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return rows(chat) > 0;
            }
        });
        return chat;
    }

    private static int rows(Activity chat) {
        ListView list = (ListView) chat.findViewById(R.id.list_lv);
        // Counts only message rows, by taking the header and footer views off the adapter count.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static ConsultMessageDTO message(Activity chat, int index) {
        ListView list = (ListView) chat.findViewById(R.id.list_lv);
        // The index is shifted by the header count, so index 0 is the first message.
        return (ConsultMessageDTO) list.getAdapter().getItem(index + list.getHeaderViewsCount());
    }

    private void send(Activity chat, String text) throws Exception {
        ChatKeyboardLayout keyboard = (ChatKeyboardLayout) chat.findViewById(R.id.chat_key_board_layout);
        keyboard.setText(text);
        // The send button is found by position, as the third child of the keyboard's first child,
        // so reordering that layout breaks this helper.
        ServerRule.tap(((ViewGroup) keyboard.getChildAt(0)).getChildAt(2));
        // Waits only for a non-empty table, so it proves nothing about a second send once rows
        // already exist.
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return StandInServer.table("helperchats").size() > 0;
            }
        });
    }

    @Test
    public void customerServiceWelcomesAndKeepsMessages() throws Exception {
        MDocMsgChatActivity chat = open("-1");
        // With nothing stored, the first visit shows a welcome as message 0.
        assertEquals("嗨，有什么可以帮忙的吗？", message(chat, 0).consultMessage.replyContent);

        send(chat, "怎么预约挂号？");
        Map<String, Object> row = StandInServer.table("helperchats").get(0);
        assertEquals("CUSTOMER", row.get("type"));
        assertEquals("怎么预约挂号？", row.get("replyContent"));
        // The stored row carries the logged-in patient's id.
        assertEquals("9001", row.get("patId"));

        // the next visit lists the message, with no welcome: the chat goes on
        MDocMsgChatActivity again = open("-1");
        List<Map<String, Object>> rows = StandInServer.table("helperchats");
        // The welcome was never stored: the table still holds only the sent message, and that is
        // all the list shows.
        assertEquals(1, rows.size());
        assertEquals(1, rows(again));
        assertEquals("怎么预约挂号？", message(again, 0).consultMessage.replyContent);
    }

    /**
     * Adds a reply from doctor "501" in the patient's customer chat; type picks the card layout,
     * and content is the JSON the card reads.
     */
    private static void teamMessage(String type, String content) {
        Map<String, Object> row = new java.util.LinkedHashMap<String, Object>();
        row.put("patId", "9001");
        row.put("type", "CUSTOMER");
        row.put("consultId", "H9001CUSTOMER");
        row.put("replierType", "DOC");
        row.put("replierId", "501");
        row.put("replyContentType", type);
        row.put("replyContent", content);
        StandInServer.table("helperchats").add(row);
    }

    @Test
    public void helperRecommendsADoctorAndAService() throws Exception {
        // {"2"} of the MDT teams screen: the team path hangs on a literal that the first commit hides,
        // so the helper chat opens
        teamMessage("DOC_CARD", "{\"id\":\"502\",\"docName\":\"李秀兰\",\"hosName\":\"海南省第一人民医院\"}");
        teamMessage("TEAM_SERVE", "{\"id\":\"8101\",\"serveName\":\"MDT视频会诊\",\"servePrice\":\"30000\"}");
        MDocMsgChatActivity chat = open("2");
        ListView list = (ListView) chat.findViewById(R.id.list_lv);
        // ServerRule.row gives the row view at that adapter position; the first stored message is
        // the doctor card.
        android.view.View doc = ServerRule.row(list, list.getHeaderViewsCount());
        assertEquals("李秀兰", ((android.widget.TextView) doc.findViewById(R.id.doc_name_tv)).getText().toString());
        ServerRule.tap(doc.findViewById(R.id.doc_details_tv));
        // The details link passes the recommended doctor's id from the JSON, not the id of the
        // doctor who replied.
        assertEquals("502", org.robolectric.Shadows.shadowOf(chat).getNextStartedActivity().getStringExtra("arg0"));

        // The next row is the service card, which offers payment.
        android.view.View mdt = ServerRule.row(list, list.getHeaderViewsCount() + 1);
        assertEquals("立即支付", ((android.widget.TextView) mdt.findViewById(R.id.mdt_details_tv)).getText().toString());
        ServerRule.tap(mdt.findViewById(R.id.mdt_details_tv));
        Intent pay = org.robolectric.Shadows.shadowOf(chat).getNextStartedActivity();
        assertEquals("dranodor.ui.activity.mdt.MDocMDTServiceActivity", pay.getComponent().getClassName());
        modulebase.net.res.mdt.TeamServiceRes serve = (modulebase.net.res.mdt.TeamServiceRes) pay.getSerializableExtra("bean");
        // docId and conId come from the message row's replierId and consultId, while serveId comes
        // from the JSON; teamId is not in the JSON at all.
        assertEquals("501", serve.docId);
        assertEquals("H9001CUSTOMER", serve.conId);
        // the service is served with its team, which ordering it needs
        assertEquals("801", serve.teamId);
        assertEquals("8101", serve.serveId);
    }

    @Test
    public void sendsTheGivenTextOnce() throws Exception {
        // The text in arg2 is sent as soon as the chat opens, with no tap.
        final MDocMsgChatActivity chat = open("3", "", "科室咨询：儿科");
        // the row shows at once; the server stores it before it answers
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                // The row is shown at once, so the wait is for the stored row together with the
                // last row's sendType moving off 1.
                return StandInServer.table("helperchats").size() > 0
                        && message(chat, rows(chat) - 1).consultMessage.sendType != 1;
            }
        });
        // A table size of 1 shows the given text was sent exactly once.
        assertEquals(0, message(chat, rows(chat) - 1).consultMessage.sendType);
        assertEquals(1, StandInServer.table("helperchats").size());
        assertEquals("科室咨询：儿科", StandInServer.table("helperchats").get(0).get("replyContent"));
    }
}
