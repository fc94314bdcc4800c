/*
 * Tests MDT team consultations from ordering through the orders list, the video room and the order
 * details. Each test logs in first, then either orders a service through MDocMDTServiceActivity or
 * seeds rows straight into StandInServer's "consults" table and reads them back through the
 * screens. KeysApp replaces the application so that screens looked up by key open as a plain
 * Activity and the key can be checked. Later steps reuse the maps already placed in the table, so
 * changing one of them changes what the server answers next.
 */
package dranodor.ui.activity.mdt;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import brirolin.ui.activity.add.ConsultAskTest;
import dranodor.R;
import modulebase.net.res.mdt.TeamServiceRes;
import modulebase.ui.activity.AppApplication;
import standin.ServerRule;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Ordering an MDT consultation and the MDT orders with their video room.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MdtOrdersTest.KeysApp.class)
public class MdtOrdersTest {

    /** The application as MainApplication resolves keys: every key gives one screen, and the key is kept. */
    public static class KeysApp extends AppApplication {
        /**
         * Holds the last key passed to getActivityClass; it stays null until some screen is looked
         * up by key.
         */
        String key;

        /**
         * Maps every key to a plain Activity, so a started screen needs no setup of its own, and
         * records the key so a test can tell which screen was asked for.
         */
        @Override
        public Class<?> getActivityClass(String activityName) {
            key = activityName;
            return Activity.class;
        }
    }

    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void logIn() throws Exception {
        // Runs before each test, so every screen here sees a logged-in patient.
        ConsultAskTest.logIn(server, true);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The team service as the team helper's chat hands it on. */
    private MDocMDTServiceActivity order(String teamId, String serveName, String price) throws Exception {
        TeamServiceRes service = new TeamServiceRes();
        service.teamId = teamId;
        service.serveName = serveName;
        service.servePrice = price;
        service.msgId = "1";
        service.docId = "501";
        service.conId = "H9001TEAM_CUSTOMER";
        Intent intent = new Intent(AppApplication.instance, MDocMDTServiceActivity.class);
        intent.putExtra("bean", service);
        final MDocMDTServiceActivity screen = Robolectric.buildActivity(MDocMDTServiceActivity.class, intent)
                .setup().get();
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return text(screen, R.id.team_name_tv).length() > 0;
            }
        });
        return screen;
    }

    /**
     * Returns the consult added most recently; it fails with an index error when the table is
     * empty, so call it only after an order was submitted.
     */
    private static Map<String, Object> lastConsult() {
        List<Map<String, Object>> consults = StandInServer.table("consults");
        return consults.get(consults.size() - 1);
    }

    @Test
    public void aFreeTeamServiceIsBoughtAtOnce() throws Exception {
        // A price of "0" takes the free path, where submitting completes the order without any
        // payment step.
        MDocMDTServiceActivity screen = order("802", "名医视频会诊", "0");
        assertEquals("会诊订单确定", text(screen, R.id.bar_title_tv));
        assertEquals("儿童呼吸名医团队", text(screen, R.id.team_name_tv));
        assertEquals("张伟", text(screen, R.id.pat_name_tv));

        ServerRule.tap(screen.findViewById(R.id.service_submit_tv));
        // awaitStarted yields the next started screen, here the success screen opened straight
        // after the free order.
        Intent next = server.awaitStarted();
        assertEquals(MDocMDTOrderSucceedActivity.class.getName(), next.getComponent().getClassName());
        Map<String, Object> consult = lastConsult();
        assertEquals("TEAM_VIDEO", consult.get("consultType"));
        assertEquals("802", consult.get("teamId"));
        assertEquals("9101", consult.get("compatId"));
        // A free order is stored with status "1", the same state as the open consult seeded as
        // "14" in the list test.
        assertEquals("1", consult.get("consultStatus"));
        // the patient's sex and age, which the order's details show
        assertEquals("M", consult.get("consulterGender"));
        // The expected age is the current year minus 1990, computed when the test runs so the
        // check does not go stale.
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1990), consult.get("consulterAge"));

        Activity succeed = Robolectric.buildActivity(MDocMDTOrderSucceedActivity.class, next).setup().get();
        assertTrue(text(succeed, R.id.order_msg_tv).startsWith("您已成功购买名医视频会诊"));
    }

    @Test
    public void aPaidTeamServiceStaysUnpaidWithoutAPayChannel() throws Exception {
        // A non-zero price "30000" goes through payment; with no pay channel available the order
        // stays with status "0".
        final MDocMDTServiceActivity screen = order("801", "MDT视频会诊", "30000");
        ServerRule.tap(screen.findViewById(R.id.service_submit_tv));
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return "支付宝支付不可用，订单未支付".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        Map<String, Object> consult = lastConsult();
        assertEquals("0", consult.get("consultStatus"));
        // The trade number is built from "C" followed by the consult's own id, so it can be
        // matched back to the row.
        assertTrue(String.valueOf(consult.get("tradeNo")).startsWith("C" + consult.get("id")));
        assertFalse(screen.isFinishing());
    }

    /**
     * Adds a TEAM_VIDEO consult for patient 9001 on team 801 and returns the same map the table
     * holds, so later put or remove calls change the data the server serves.
     */
    private static Map<String, Object> teamConsult(String id, String status) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("id", id);
        row.put("patId", "9001");
        row.put("compatId", "9101");
        row.put("consultType", "TEAM_VIDEO");
        row.put("teamId", "801");
        row.put("serveId", "8101");
        row.put("consulterName", "张伟");
        row.put("payFee", "30000");
        row.put("payTime", 1797213600000L);
        row.put("consultStatus", status);
        StandInServer.table("consults").add(row);
        return row;
    }

    @Test
    public void ordersShowTheirStateAndEnterTheVideoRoom() throws Exception {
        // cancelled before it was paid: no pay time
        teamConsult("11", "-1").remove("payTime");
        teamConsult("12", "4");
        teamConsult("13", "0");
        Map<String, Object> open = teamConsult("14", "1");

        final MDocMDTOrdersActivity orders = Robolectric.buildActivity(MDocMDTOrdersActivity.class).setup().get();
        final ListView list = (ListView) orders.findViewById(R.id.lv);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                // getCount includes header and footer views, so the wait ends only once at least
                // one data row is present.
                return list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount()
                        + list.getFooterViewsCount();
            }
        });
        // the unpaid order is not listed; the newest first
        int first = list.getHeaderViewsCount();
        // Four orders were seeded and the unpaid "13" is dropped, which leaves 3 data rows between
        // the headers and footers.
        assertEquals(3, list.getAdapter().getCount() - first - list.getFooterViewsCount());
        View row = ServerRule.row(list, first);
        // The first row is order "14" (status "1"), shown as 未开始; the next are "12" (status "4")
        // as 已结束 and "11" (status "-1") as 已取消.
        assertEquals("未开始", ((TextView) row.findViewById(R.id.order_state_tv)).getText().toString());
        assertEquals("会诊团队：心血管疾病MDT团队",
                ((TextView) row.findViewById(R.id.order_team_name_tv)).getText().toString());
        assertEquals("已结束", ((TextView) ServerRule.row(list, first + 1)
                .findViewById(R.id.order_state_tv)).getText().toString());
        View cancelled = ServerRule.row(list, first + 2);
        assertEquals("已取消", ((TextView) cancelled.findViewById(R.id.order_state_tv)).getText().toString());
        // With payTime removed from order "11", only the label is left and no time follows it.
        assertEquals("支付时间：", ((TextView) cancelled.findViewById(R.id.order_pay_time_tv)).getText().toString());
        row = ServerRule.row(list, first);

        ServerRule.tap(row.findViewById(R.id.order_video_in_tv));
        Intent room = server.awaitStarted();
        // The room screen is resolved by key, so KeysApp recorded "RTCActivity"; arg0 carries the
        // patient id and arg1 the room number from the first row of the "rooms" table.
        assertEquals("RTCActivity", ((KeysApp) AppApplication.instance).key);
        assertEquals("9001", room.getStringExtra("arg0"));
        assertEquals(StandInServer.table("rooms").get(0).get("roomNo"), room.getStringExtra("arg1"));

        // the order was cancelled meanwhile: no room
        open.put("consultStatus", "-1");
        ServerRule.tap(row.findViewById(R.id.order_video_in_tv));
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return "进入视频失败".equals(ShadowToast.getTextOfLatestToast());
            }
        });

        ServerRule.tapItem(list, first);
        Intent details = server.awaitStarted();
        assertEquals(MDocMDTOrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details screen receives the consult id as "arg0"; it shows 已取消 because of the status
        // change made above.
        assertEquals("14", details.getStringExtra("arg0"));
        final Activity screen = Robolectric.buildActivity(MDocMDTOrderDetailsActivity.class, details).setup().get();
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return text(screen, R.id.order_state_tv).length() > 0;
            }
        });
        assertEquals("会诊状态：已取消", text(screen, R.id.order_state_tv));
        // On the details screen team_name_tv holds the service name, not the team's name.
        assertEquals("MDT视频会诊", text(screen, R.id.team_name_tv));
    }
}
