/*
 * Exercises the inpatient screens in the order the app reaches them, each screen built from the
 * intent its predecessor recorded. details opens the summary for one patient and hospital and
 * waits until its stay type is filled. next takes the recorded intent and checks its target, and
 * start builds that target from it, because Robolectric records started activities but does not
 * launch them. The tests share the StandInServer tables: a cost row is added before the daily list
 * opens, deposit orders and payments are written when paying, and a posted PayEvent updates the
 * summary's totals.
 */
package mhos.ui.activity.hospitalized;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.library.baseui.util.date.DateUtil;

import mhos.R;
import mhos.net.res.hospitalized.Hzzyxx;
import mhos.ui.activity.pay.HosPayActivity;
import mhos.ui.bean.PayHospitalData;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.event.PayEvent;
import standin.ServerRule;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.ServerRule.tap;

/**
 * The inpatient steward on the stand-in server: the summary of the stay, the daily cost
 * list, the deposit payment and the deposit records, each started as the previous screen starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class HospitalizedTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Patient extra used by every test; the daily test's added cost row uses the same id card so
     * the server matches it to this patient.
     */
    private static IllPatRes pat(String idcard) {
        IllPatRes pat = new IllPatRes();
        pat.patId = "9001";
        pat.commpatName = "张伟";
        pat.commpatIdcard = idcard;
        pat.commpatIdcardType = "CN";
        pat.recordNumber = "A0010001";
        return pat;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The rows of a list, without its footer. */
    private static int rows(ListView lv) {
        // Assumes the list's adapter is wrapped for a footer, otherwise the cast fails; the
        // wrapped adapter's count leaves out header and footer rows.
        return ((android.widget.HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
    }

    private static <T extends Activity> T start(Class<T> cls, Intent from) {
        // Copies the recorded intent, extras included, and points it at cls in the test
        // application, so the next screen starts with exactly what its predecessor sent.
        Intent intent = new Intent(from).setClass(org.robolectric.RuntimeEnvironment.getApplication(), cls);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static Intent next(Activity activity, Class<?> expected) {
        // Takes the next not-yet-read started intent, so each call consumes one; asserting the
        // target first catches a tap that opened a different screen.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The steward as the hospital service hub starts it (bean = patient, arg0 = hospital). */
    private HospitalizedDetailsActivity details(String idcard) throws Exception {
        Intent intent = new Intent();
        intent.putExtra("bean", pat(idcard));
        intent.putExtra("arg0", "089802");
        final HospitalizedDetailsActivity activity = start(HospitalizedDetailsActivity.class, intent);
        // The stay type is filled only after the summary request returns, so a non-empty value is
        // used as the sign that the summary has loaded.
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return text(activity, R.id.inhos_tpye_tv).length() > 0;
            }
        });
        return activity;
    }

    @Test
    public void summaryShowsTheStayInHospitalAndItsMoney() throws Exception {
        HospitalizedDetailsActivity activity = details("460100199001011234");
        assertEquals("在院", text(activity, R.id.inhos_tpye_tv));
        assertEquals("病案号：A0010001", text(activity, R.id.pat_compatId_tv));
        assertEquals("床号：12", text(activity, R.id.pat_bed_no_tv));
        assertEquals("3520.50\n总计费用", text(activity, R.id.charge_total_tv));
        assertEquals("5000.00\n共交预缴金", text(activity, R.id.charge_total_prepay_tv));
        // The balance is the prepaid amount less the total cost: 5000.00 − 3520.50 = 1479.50.
        assertEquals("1479.50\n预缴金余额", text(activity, R.id.charge_total_balance_tv));

        tap(activity.findViewById(R.id.hos_book_rl));
        assertEquals("功能暂未开放", ShadowToast.getTextOfLatestToast());

        // all stays, the one in hospital first
        tap(activity.findViewById(R.id.more_hosrecord_tv));
        // The summary's intent carries the patient on, so the record list shows the same case
        // number.
        final MoreHosRecordActivity more = start(MoreHosRecordActivity.class, next(activity, MoreHosRecordActivity.class));
        final ListView lv = (ListView) more.findViewById(R.id.lv);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return rows(lv) == 2;
            }
        });
        assertEquals("病案号：A0010001", text(more, R.id.pat_compatId_tv));
        // Items are read through the wrapped adapter because the ListView's own adapter is
        // footer-wrapped; the first item is the current stay and the second a finished one.
        assertEquals("在院", ((Hzzyxx) ((android.widget.HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getItem(0)).getHosTypeString());
        assertEquals("已出院", ((Hzzyxx) ((android.widget.HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getItem(1)).getHosTypeString());
    }

    @Test
    public void dailyListShowsTheCostsOfTheChosenDay() throws Exception {
        HospitalizedDetailsActivity activity = details("460100199001011234");
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        // Yesterday's date in the app's date format, computed at run time so the added cost always
        // falls on the day before the list's starting day.
        final String yesterday = DateUtil.format(day.getTime(), DateUtil.FORMAT_DATE);
        Map<String, Object> cost = new LinkedHashMap<String, Object>();
        cost.put("orgid", "089802");
        cost.put("idcard", "460100199001011234");
        cost.put("costdate", yesterday);
        cost.put("itemname", "床位费");
        cost.put("itemamount", "60.00");
        // Keyed by the same hospital and id card as the summary, so the daily query for yesterday
        // finds exactly this one row.
        StandInServer.table("inpatientcosts").add(cost);

        tap(activity.findViewById(R.id.daily_list_rl));
        final HospitalizedDayDetailsActivity days = start(HospitalizedDayDetailsActivity.class,
                next(activity, HospitalizedDayDetailsActivity.class));
        final ListView lv = (ListView) days.findViewById(R.id.lv);
        // today has no cost; the day after today can't be chosen
        tap(days.findViewById(R.id.day_after_tv));
        tap(days.findViewById(R.id.day_before_tv));
        assertEquals(yesterday, text(days, R.id.day_tv));
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                // This list's adapter is read directly, without the footer unwrapping that rows
                // applies.
                return lv.getAdapter().getCount() == 1;
            }
        });
        assertEquals("当日合计：60.00", text(days, R.id.day_total_tv));
    }

    @Test
    public void depositPaymentOpensAnOrderAndAPaidOneRaisesTheTotals() throws Exception {
        HospitalizedDetailsActivity activity = details("460100199001011234");
        tap(activity.findViewById(R.id.hospitalized_pay_tv));
        HospitalizedPayActivity amount = start(HospitalizedPayActivity.class,
                next(activity, HospitalizedPayActivity.class));
        // no amount: stays
        tap(amount.findViewById(R.id.pay_next_tv));
        // With the amount field empty, the screen only toasts and no payment screen is started.
        assertEquals("请输入缴费金额", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(amount).getNextStartedActivity());

        ((EditText) amount.findViewById(R.id.pay_price_et)).setText("500");
        tap(amount.findViewById(R.id.pay_next_tv));
        Intent payIntent = next(amount, HosPayActivity.class);
        // The deposit data passed to the payment screen carries the inpatient number of the
        // current stay.
        PayHospitalData data = (PayHospitalData) payIntent.getSerializableExtra("bean");
        assertEquals("ZY20261201", data.hospitalizedNumber);
        HosPayActivity pay = start(HosPayActivity.class, payIntent);
        // The entered 500 is shown with two decimals.
        assertEquals("500.00", text(pay, R.id.pay_num_tv));
        tap(pay.findViewById(R.id.pay_wx_rl));
        tap(pay.findViewById(R.id.pay_tv));
        // The new deposit order is appended to inpatientpays; waiting for three rows and reading
        // index 2 assumes two rows were already there.
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return StandInServer.table("inpatientpays").size() == 3;
            }
        });
        Map<String, Object> order = StandInServer.table("inpatientpays").get(2);
        assertEquals("500.00", order.get("payamount"));
        assertEquals(false, order.get("paid"));
        // WeChat's pay request is opened (its SDK then finds no WeChat app here)
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return !StandInServer.table("payments").isEmpty();
            }
        });
        // Opening the WeChat payment writes a payments row with the app channel and the same
        // 500.00 amount.
        assertEquals("WECHATAPP", StandInServer.table("payments").get(0).get("tradeChannel"));
        assertEquals("500.00", StandInServer.table("payments").get(0).get("totalFee"));

        // the payment's success (as the WeChat callback posts it) adds the amount on the summary
        PayEvent paid = new PayEvent();
        paid.setTargets(HosPayActivity.class);
        paid.code = 0;
        // A PayEvent with code 0 aimed at HosPayActivity reports a successful payment. The summary
        // adds the 500.00: prepaid becomes 5000.00 + 500.00 = 5500.00, the balance becomes 5500.00
        // − 3520.50 = 1979.50, and the payment screen closes.
        EventBus.getDefault().post(paid);
        assertEquals("5500.00\n共交预缴金", text(activity, R.id.charge_total_prepay_tv));
        assertEquals("1979.50\n预缴金余额", text(activity, R.id.charge_total_balance_tv));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void payRecordsListThePaidDeposits() throws Exception {
        HospitalizedDetailsActivity activity = details("460100199001011234");
        tap(activity.findViewById(R.id.pat_pay_record_tv));
        final HospitalizedPayRecordActivity records = start(HospitalizedPayRecordActivity.class,
                next(activity, HospitalizedPayRecordActivity.class));
        final ListView lv = (ListView) records.findViewById(R.id.lv);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                // Two rows of paid deposits, counted without the footer; the record screen must
                // still be open after they load.
                return rows(lv) == 2;
            }
        });
        assertFalse(records.isFinishing());
    }
}
