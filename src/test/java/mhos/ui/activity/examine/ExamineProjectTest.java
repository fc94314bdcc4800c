/*
 * Covers clinic payment end to end: open builds ExamineProjectActivity as the hub does and waits
 * for a visit header and two items, the tick box and item rows change the running total and open
 * the cost screen, and the pay button carries the picked items to HosPayExamineActivity. That
 * screen settles the items on the server, tries two pay options, and a posted PayEvent closes it
 * and makes the list reload empty. reload posts the same ExaminePayEvent the pay page sends, so a
 * second test can change server rows and see the list counted again.
 */
package mhos.ui.activity.examine;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import mhos.R;
import mhos.net.res.paydata.ProjectPayInfoRes;
import mhos.ui.activity.pay.HosPayExamineActivity;
import mhos.ui.adapter.pay.ProjectPayAdapter2;
import mhos.ui.bean.PayExamineData;
import mhos.ui.event.ExaminePayEvent;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.event.PayEvent;
import standin.ServerRule;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.ServerRule.tap;
import static standin.ServerRule.row;

/**
 * Clinic payment: the patient's unpaid items (the fixed one ticked), ticking the others, one
 * item's costs, then the pay page settles the picked items and pays them.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamineProjectTest {

    @Rule
    public ServerRule server = new ServerRule();

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The screen as the hospital service hub starts it, once its list has come. */
    private ExamineProjectActivity open() throws InterruptedException {
        // The bean is the patient, arg0 the hospital id and arg1 the hospital name; the record
        // number A0010001 is what the item and pay screens later pass on.
        IllPatRes pat = new IllPatRes();
        pat.id = "9101";
        pat.patId = "9001";
        pat.commpatName = "张伟";
        pat.commpatIdcard = "460100199001011234";
        pat.recordNumber = "A0010001";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamineProjectActivity.class)
                .putExtra("bean", pat).putExtra("arg0", "089802").putExtra("arg1", "海南省第一人民医院");
        ExamineProjectActivity activity = Robolectric.buildActivity(ExamineProjectActivity.class, intent).setup().get();
        final ListView lv = (ListView) activity.findViewById(R.id.lv);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                // Three rows: one visit header and two items.
                return lv.getAdapter().getCount() == 3;
            }
        });
        return activity;
    }

    /** The list loaded again, as the pay page asks after a payment. */
    private void reload(final ExamineProjectActivity activity, final String total) throws InterruptedException {
        // An event aimed at this class with type 1 makes the list load again; the wait then
        // matches the total text, since the reload arrives asynchronously.
        ExaminePayEvent event = new ExaminePayEvent();
        event.cls = ExamineProjectActivity.class;
        event.type = 1;
        EventBus.getDefault().post(event);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return total.equals(text(activity, R.id.project_total_tv));
            }
        });
    }

    @Test
    public void pickItemsThenSettle() throws Exception {
        final ExamineProjectActivity activity = open();
        assertEquals("诊间支付", text(activity, R.id.bar_title_tv));
        final ListView lv = (ListView) activity.findViewById(R.id.lv);
        // a visit header and two items; the fixed item is counted at once
        assertEquals("25.00", text(activity, R.id.project_total_tv));

        // the tick box selects every item that is not fixed
        tap(row(lv, 2).findViewById(R.id.project_option_iv));
        // Ticking adds the other item: 43.50 - 25.00 means the blood test costs 18.50.
        assertEquals("43.50", text(activity, R.id.project_total_tv));

        // a row opens its costs
        tap(row(lv, 2).findViewById(R.id.project_ll));
        Intent details = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The cost screen receives the hospital patient id as arg0 and the item itself as bean.
        assertEquals("A0010001", details.getStringExtra("arg0"));
        ExamineProjectDetailsActivity costs = Robolectric.buildActivity(ExamineProjectDetailsActivity.class, details)
                .setup().get();
        assertEquals("血常规", text(costs, R.id.bar_title_tv));
        assertEquals("王建国", text(costs, R.id.dept_doc_name_tv));
        // an item listed without its costs asks the hospital for them
        ProjectPayInfoRes bare = (ProjectPayInfoRes) details.getSerializableExtra("bean");
        // Clearing payInfo on a copy of the item makes the second cost screen fetch the costs,
        // which the wait on the doctor's name confirms.
        bare.payInfo = null;
        final ExamineProjectDetailsActivity fetched = Robolectric.buildActivity(ExamineProjectDetailsActivity.class,
                new Intent(details).putExtra("bean", bare)).setup().get();
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return "王建国".equals(text(fetched, R.id.dept_doc_name_tv));
            }
        });

        tap(activity.findViewById(R.id.project_pay_tv));
        Intent pay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HosPayExamineActivity.class.getName(), pay.getComponent().getClassName());
        PayExamineData data = (PayExamineData) pay.getSerializableExtra("bean");
        // The picked items' keys are joined with a comma after each, including the last.
        assertEquals("SF0001,SF0002,", data.payKey);
        assertEquals("A0010001", data.hosPatid);

        HosPayExamineActivity payPage = Robolectric.buildActivity(HosPayExamineActivity.class, pay).setup().get();
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                // Opening the pay page settles the items on the server, adding one row to
                // clinicpays with the picked total.
                return !StandInServer.table("clinicpays").isEmpty();
            }
        });
        assertEquals("43.50", StandInServer.table("clinicpays").get(0).get("amount"));
        final HosPayExamineActivity shown = payPage;
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return "43.50".equals(text(shown, res.R.id.pay_num_tv));
            }
        });

        // Alipay, the billing stand-in, leaves the bill unpaid
        tap(payPage.findViewById(res.R.id.pay_tv));
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return "支付宝支付不可用，订单未支付".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(payPage.isFinishing());

        // WeChat: the payment that the provider reports paid pays the items; the list is empty
        tap(payPage.findViewById(res.R.id.pay_wx_rl));
        tap(payPage.findViewById(res.R.id.pay_tv));
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return StandInServer.table("payments").size() == 2;
            }
        });
        Map<String, Object> payment = StandInServer.table("payments").get(1);
        assertEquals("WECHATAPP", payment.get("tradeChannel"));
        assertEquals("43.50", payment.get("totalFee"));
        // The payment is marked paid on the server before the event is posted, so the reload that
        // follows sees the items as paid.
        payment.put("status", "PAID");
        PayEvent paid = new PayEvent();
        paid.setTargets(HosPayExamineActivity.class);
        paid.code = 0;
        // A PayEvent with code 0 aimed at the pay page closes it at once, which is why isFinishing
        // is checked right after posting.
        EventBus.getDefault().post(paid);
        assertTrue(payPage.isFinishing());
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                // Paid items drop out of the reloaded list, leaving no rows, not even the visit
                // header.
                return lv.getAdapter().getCount() == 0;
            }
        });
        assertEquals(true, StandInServer.table("clinicitems").get(0).get("paid"));
    }

    @Test
    public void aReloadedListIsCountedAfresh() throws Exception {
        ExamineProjectActivity activity = open();
        ProjectPayAdapter2 adapter = (ProjectPayAdapter2) ((ListView) activity.findViewById(R.id.lv)).getAdapter();
        // Only the fixed item is picked after open, so not every item is selected.
        assertFalse(adapter.isAllSelected());

        // the hospital makes the blood test a fixed item too: every item is then picked
        StandInServer.table("clinicitems").get(1).put("coststate", "1");
        reload(activity, "43.50");
        assertTrue(adapter.isAllSelected());

        // both paid: nothing is left to pay
        StandInServer.table("clinicitems").get(0).put("paid", true);
        StandInServer.table("clinicitems").get(1).put("paid", true);
        reload(activity, "0.00");
    }
}
