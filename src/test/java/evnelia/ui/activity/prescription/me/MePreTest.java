package evnelia.ui.activity.prescription.me;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.common.net.listener.RequestListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import evnelia.R;
import maccount.net.account.LoginCall;
import modulebase.common.util.EncryptUtil;
import standin.ServerRule;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * My prescription orders by state (J37) and an order's details, self-take and confirmation
 * (J38), on the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class MePreTest {

    @Rule
    public ServerRule server = new ServerRule();

    private boolean loggedIn;

    /** Logs in as 张伟 (patient 9001). */
    private void logIn() throws InterruptedException {
        LoginCall login = new LoginCall(new RequestListener() {
            @Override
            public void onBack(int what, Object obj, String msg, String other) {
                loggedIn = what == 300;
            }

            @Override
            public void onBackProgress(int what, String msg, String other, long current, long total) {
            }
        });
        login.loginWithPassword("13800000001", EncryptUtil.encrypt("123456"), "device-1");
        login.request();
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return loggedIn;
            }
        });
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String rowText(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static Map<String, Object> order(String id) {
        for (Map<String, Object> row : StandInServer.table("recipeorders")) {
            if (id.equals(row.get("id"))) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void myPrescriptionsByState() throws Exception {
        logIn();
        final MePreActivity me = Robolectric.buildActivity(MePreActivity.class).setup().get();
        final ListView list = (ListView) me.findViewById(R.id.list_lv);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return list.getAdapter().getCount() > 0 && text(me, R.id.tab1_tv).contains("(");
            }
        });
        // only my own unhandled order, and its count on the tab
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("就诊人：张伟", rowText(list, 0, R.id.pat_tv));
        assertEquals("未处理", rowText(list, 0, R.id.status_tv));
        assertEquals("未处理(1)", text(me, R.id.tab1_tv));

        me.findViewById(R.id.tab3_tv).performClick();
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return list.getAdapter().getCount() > 0 && rowText(list, 0, R.id.status_tv).equals("待取药");
            }
        });
        assertEquals("就诊人：张小雨", rowText(list, 0, R.id.pat_tv));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MePreDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7002", next.getStringExtra("arg0"));

        // 待发药: none
        me.findViewById(R.id.tab2_tv).performClick();
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return list.getAdapter().getCount() == 0;
            }
        });
    }

    @Test
    public void orderDetailsSelfTakeThenConfirm() throws Exception {
        logIn();
        // as a push opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MePreDetailsActivity.class);
        intent.putExtra("push", "true");
        intent.putExtra("arg0", "7001");
        final MePreDetailsActivity details = Robolectric.buildActivity(MePreDetailsActivity.class, intent).setup().get();
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return text(details, R.id.status_tv).length() > 0;
            }
        });
        assertEquals("未处理", text(details, R.id.status_tv));
        assertEquals("诊断：高血压", text(details, R.id.ill_tv));
        assertEquals(View.VISIBLE, details.findViewById(R.id.take_tv).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.confirm_tv).getVisibility());

        details.findViewById(R.id.take_tv).performClick();
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return "待取药".equals(text(details, R.id.status_tv));
            }
        });
        assertEquals("WAITTAKE", order("7001").get("status"));
        assertEquals("089802", order("7001").get("takeHosId"));
        assertEquals(View.GONE, details.findViewById(R.id.take_tv).getVisibility());

        details.findViewById(R.id.confirm_tv).performClick();
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return "已完成".equals(text(details, R.id.status_tv));
            }
        });
        assertEquals("DONE", order("7001").get("status"));
        assertEquals(View.GONE, details.findViewById(R.id.confirm_tv).getVisibility());
    }

    @Test
    public void anotherAccountsOrderIsNotShown() throws Exception {
        logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MePreDetailsActivity.class);
        intent.putExtra("arg0", "7003");
        final MePreDetailsActivity details = Robolectric.buildActivity(MePreDetailsActivity.class, intent).setup().get();
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return "处方单不存在".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals("", text(details, R.id.status_tv));
        assertEquals("NEEDHANDLE", order("7003").get("status"));
    }
}
