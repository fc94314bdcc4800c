/*
 * Drives the visit-data screens through Robolectric against StandInServer and checks both what the
 * screens show and the rows the server stores. The first test fills the supplementary data of an
 * existing order. The second follows the hospital hub's patient query into the fast consultation,
 * then on to the waiting room and back to the clinic home. The third only checks the fee label.
 * Each test calls logIn first so that the screens' requests carry a session, and every history
 * field is edited through editHistory, which opens MRoomHistoryActivity from the intent the data
 * screen started.
 */
package mroom.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.activity.AppApplication;
import mroom.R;
import mroom.ui.activity.registered.MRoomFastDataActivity;
import mroom.ui.activity.registered.MRoomHistoryActivity;
import mroom.ui.activity.registered.MRoomRegisterDataActivity;
import mroom.ui.activity.waiting.MRoomWaitingActivity;
import standin.ServerRule;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.ServerRule.tap;
import static standin.ServerRule.tapItem;

/**
 * Supplementary data of a visit and the fast online consultation (from the hospital
 * service hub at the hospital's fee) on the stand-in server, with the history editor between them.
 */
@RunWith(RobolectricTestRunner.class)
public class MRoomDataTest extends MRoomTestBase {

    /**
     * Reads a TextView's current text. A missing id or a view that is not a TextView throws, so a
     * wrong field fails the test at once.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Removes and returns the next activity intent recorded by the shadow application, or null
     * when none is queued, so each call consumes one start.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Edits one history field through MRoomHistoryActivity, as the data screens start it. */
    private static void editHistory(Activity data, int rowId, String value) {
        tap(data.findViewById(rowId));
        // The history screen is built from the very intent the data screen started, so it receives
        // the same extras as it would in the app.
        Intent edit = nextStarted();
        assertEquals(MRoomHistoryActivity.class.getName(), edit.getComponent().getClassName());
        Activity history = Robolectric.buildActivity(MRoomHistoryActivity.class, edit).setup().get();
        ((EditText) history.findViewById(R.id.history_et)).setText(value);
        // Saving through the bar's right button is what carries the value back: the callers then
        // see it on the data screen's own row.
        tap(history.findViewById(R.id.bar_right_tv));
    }

    @Test
    public void supplementaryDataIsSavedOnTheOrder() throws Exception {
        logIn();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MRoomRegisterDataActivity.class);
        // arg0 is the order id, which must reappear as ddid in the saved datum at the end of the
        // test.
        start.putExtra("arg0", "8801").putExtra("arg1", "0").putExtra("arg2", "460100199001011234");
        final Activity data = Robolectric.buildActivity(MRoomRegisterDataActivity.class, start).setup().get();
        assertEquals("补充资料", text(data, R.id.bar_title_tv));
        assertEquals("暂不填写", text(data, R.id.bar_right_tv));
        // Submitting with no field filled only raises a toast, so this check sees that toast and
        // not the later success.
        tap(data.findViewById(R.id.data_submit_tv));
        assertEquals("请填写资料", ShadowToast.getTextOfLatestToast());
        editHistory(data, R.id.history_ill_ll, "咳嗽一周");
        assertEquals("咳嗽一周", text(data, R.id.history_ill_tv));
        tap(data.findViewById(R.id.data_submit_tv));
        // The submit answer arrives asynchronously, and the screen finishing is the sign that the
        // server accepted the data.
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return data.isFinishing();
            }
        });
        assertEquals("提交完成", ShadowToast.getTextOfLatestToast());
        // ServerRule seeds the server afresh for each test, so the last wlmzdatums row is the one
        // this submit added.
        List<Map<String, Object>> datums = StandInServer.table("wlmzdatums");
        Map<String, Object> saved = datums.get(datums.size() - 1);
        assertEquals("8801", saved.get("ddid"));
        assertEquals("咳嗽一周", saved.get("presentingComplaint"));
    }

    @Test
    public void fastConsultationRegistersAndWaits() throws Exception {
        logIn();
        // the hospital service hub's 网络门诊 ({"6"}) with 张伟 and his record asks the fee
        Class<?> hubClass = AppApplication.instance.getActivityClass("HospitaliPatQueryActivity");
        final Activity hub = (Activity) Robolectric.buildActivity(hubClass.asSubclass(Activity.class),
                new Intent(RuntimeEnvironment.getApplication(), hubClass).putExtra("arg0", "6")).setup().get();
        // Waits for both the hospital name and the patient picker popup. Tapping earlier would
        // find no popup or an empty list.
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                PopupWindow pats = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                return text(hub, R.id.hospital_name_tv).length() > 0 && pats != null && pats.isShowing();
            }
        });
        // Picks the first patient in the popup. That patient's record then loads, and its card
        // number appears on the hub.
        tapItem((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.popup_lv), 0);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return text(hub, R.id.pat_card_id_tv).contains("A0010001");
            }
        });
        // The query button starts the fast data screen only after a server answer, so awaitStarted
        // polls for the intent instead of reading it once.
        tap(hub.findViewById(R.id.hospital_pat_query_tv));
        Intent start = server.awaitStarted();
        assertEquals(MRoomFastDataActivity.class.getName(), start.getComponent().getClassName());
        final Activity data = Robolectric.buildActivity(MRoomFastDataActivity.class, start).setup().get();
        // The button label carries the fee. Here it reads free, unlike the last test, where arg0
        // is 25.
        assertEquals("快速问诊（免费）", text(data, R.id.data_submit_tv));
        // The patient's stored history fills the fields after a request, so the test waits for the
        // complaint text before reading any field.
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return text(data, R.id.history_ill_tv).length() > 0;
            }
        });
        assertEquals("头痛三天", text(data, R.id.history_ill_tv));
        assertEquals("高血压", text(data, R.id.history_past_tv));
        // Only the allergy field is edited. The saved datum's allergyHistory then proves that the
        // edit went out with the submit.
        editHistory(data, R.id.history_allergic_ll, "青霉素");
        tap(data.findViewById(R.id.data_submit_tv));
        Intent next = server.awaitStarted();
        assertEquals(MRoomWaitingActivity.class.getName(), next.getComponent().getClassName());
        // The ids are compared with fixed seeded values. arg2 is the new order's id, so it is
        // matched against the ddid of the newest wlmzorders row instead of a constant.
        assertEquals("1001", next.getStringExtra("arg0"));
        assertEquals("501", next.getStringExtra("arg1"));
        assertEquals("1", next.getStringExtra("arg3"));
        List<Map<String, Object>> orders = StandInServer.table("wlmzorders");
        Map<String, Object> order = orders.get(orders.size() - 1);
        assertEquals(next.getStringExtra("arg2"), order.get("ddid"));
        assertEquals("A0010001", order.get("jzkh"));
        List<Map<String, Object>> datums = StandInServer.table("wlmzdatums");
        assertEquals("青霉素", datums.get(datums.size() - 1).get("allergyHistory"));

        // the waiting room lists the visit's number, the smart clinic home its card
        Activity waiting = Robolectric.buildActivity(MRoomWaitingActivity.class, next).setup().get();
        // The queue list fills after a request. Its first item is trimmed because the item text
        // carries trailing spaces, as the home test's "5  " shows.
        final ListView rows = (ListView) waiting.findViewById(R.id.list_lv);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return rows.getAdapter().getCount() > 0;
            }
        });
        assertEquals("1", String.valueOf(rows.getAdapter().getItem(0)).trim());
        // Sets the app's hospital before opening the home screen, as the doc search test also
        // does.
        AppApplication.instance.setHosInfo("089802", "海南省第一人民医院");
        final MRoomHomeActivity home = Robolectric.buildActivity(MRoomHomeActivity.class).setup().get();
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return text(card(home), R.id.order_doc_tv).contains("心血管内科");
            }
        });
        // The card's time must begin with today's date in yyyy-MM-dd form.
        assertTrue(text(card(home), R.id.order_time_tv).startsWith(
                new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
        assertEquals("张伟  男  36岁", text(card(home), R.id.order_pat_tv));
    }

    @Test
    public void aPricedFastConsultationShowsItsFee() throws Exception {
        logIn();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MRoomFastDataActivity.class);
        // An empty IllPatRes and arg0 "25" are enough to render the label. No server wait is
        // needed, since the fee comes from the intent.
        start.putExtra("bean", new IllPatRes()).putExtra("arg0", "25").putExtra("arg1", "");
        Activity data = Robolectric.buildActivity(MRoomFastDataActivity.class, start).setup().get();
        assertEquals("快速问诊（￥25）", text(data, R.id.data_submit_tv));
    }
}
