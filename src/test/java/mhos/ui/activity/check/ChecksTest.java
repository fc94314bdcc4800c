/*
 * Tests the report list and both report detail screens: reports builds ChecksActivity with a
 * patient bean and positional argN extras, waits for exactly one row and taps it, and next turns
 * the intent that tap started into a built activity with the same extras. The detail screens are
 * then checked field by field, including placeholders shown for empty values. Other tests open
 * CheckVerifyDetailActivity from a message row or from push extras, and one adds rows to
 * StandInServer tables first, to check that a second intent replaces the report already shown
 * rather than adding to it.
 */
package mhos.ui.activity.check;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.LinkedHashMap;
import java.util.Map;

import maccount.ui.message.MessageListPage;
import mhos.R;
import modulebase.net.res.pat.IllPatRes;
import standin.ServerRule;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static standin.ServerRule.tapItem;

/**
 * Examination reports and lab test reports on the stand-in server, started as the
 * hospital service hub starts the report list (bean = patient, arg0 kind, arg1 hospital...).
 */
@RunWith(RobolectricTestRunner.class)
public class ChecksTest {

    /**
     * A fresh rule per test, so rows added to server tables in one test do not reach another.
     */
    @Rule
    public ServerRule server = new ServerRule();

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private ChecksActivity reports(String... args) throws InterruptedException {
        IllPatRes pat = new IllPatRes();
        pat.commpatName = "张伟";
        pat.commpatIdcard = "460100199001011234";
        pat.recordNumber = "A0010001";
        // The bean carries the name, id card and record number the detail screens show; no id is
        // set on it.
        Intent intent = new Intent().putExtra("bean", pat);
        for (int i = 0; i < args.length; i++) {
            // The varargs become arg0, arg1 and so on in order, so reports("2", "089802", name)
            // gives arg0 "2", arg1 "089802" and arg2 the hospital name.
            intent.putExtra("arg" + i, args[i]);
        }
        ChecksActivity activity = Robolectric.buildActivity(ChecksActivity.class, intent).setup().get();
        final ListView lv = (ListView) activity.findViewById(R.id.lv);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                // The list has header views, so the wrapped adapter's count is the number of
                // report rows alone; the helper expects exactly one.
                return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount() == 1;
            }
        });
        tapItem(lv, 0);
        return activity;
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // This reads the shadow of the source activity, so it sees only what that activity
        // started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // The intent is copied and its class set against the application, so the built screen
        // receives the same extras the tap put in.
        return Robolectric.buildActivity(cls, new Intent(intent).setClass(RuntimeEnvironment.getApplication(), cls))
                .setup().get();
    }

    @Test
    public void examinationReportShowsItsFieldsAndPlaceholders() throws Exception {
        // With arg0 "1-1" the row opens CheckExamineDetailActivity; the last two arguments become
        // arg3 and arg4.
        ChecksActivity list = reports("1-1", "089802", "海南省第一人民医院", "inspcettyp_bchao", "检查报告");
        CheckExamineDetailActivity details = next(list, CheckExamineDetailActivity.class);
        assertEquals("心脏彩超", text(details, R.id.examine_hos_name_tv));
        assertEquals("性别：男", text(details, R.id.pat_sex_tv));
        assertEquals("检查医生：李秀兰", text(details, R.id.check_doc_name_tv));
        assertEquals("审核医生：陈晓明", text(details, R.id.check_confirm_doc_name_tv));
        assertEquals("检查结果", text(details, R.id.check_result_title_1_tv));
        // an empty description shows the placeholder
        assertEquals("暂无", text(details, R.id.examine_result_describe_tv));
    }

    @Test
    public void labTestReportShowsHeaderAndRows() throws Exception {
        // With arg0 "2" the same tap opens CheckVerifyDetailActivity instead.
        ChecksActivity list = reports("2", "089802", "海南省第一人民医院");
        final CheckVerifyDetailActivity details = next(list, CheckVerifyDetailActivity.class);
        final RecyclerView rl = (RecyclerView) details.findViewById(R.id.rl);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                // The header fields are read only after both result rows are in, since the rows
                // and header come from the same load.
                return rl.getAdapter().getItemCount() == 2;
            }
        });
        assertEquals("血脂四项", text(details, R.id.verify_name_tv));
        assertEquals("病区：暂无", text(details, R.id.dept_area_tv));
        assertEquals("送检日期：2026-12-13", text(details, R.id.check_send_time));
        assertEquals("检验日期：2026-12-13", text(details, R.id.check_time));
    }

    @Test
    public void labTestReportFromAMessageShowsEachRowOnce() throws Exception {
        // The message list needs a logged-in user, whose patient id 9001 matches the message's
        // patId.
        server.logIn("13800000001", "123456");
        Map<String, Object> push = new LinkedHashMap<String, Object>();
        // The push map carries the type, hospital id, hospital patient id and report id that a
        // click on the message hands to the report screen.
        push.put("type", "BOOK_INSPECTION");
        push.put("hosId", "089802");
        push.put("hosPatid", "A0010001");
        push.put("id", "9991");
        Map<String, Object> message = new LinkedHashMap<String, Object>();
        message.put("id", "6005");
        message.put("patId", "9001");
        message.put("isread", false);
        message.put("title", "您的检验报告已出");
        message.put("push", push);
        StandInServer.table("messages").add(message);
        // the message tab as MainActivity holds it; the newest message is the report's
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        MessageListPage page = new MessageListPage(screen);
        screen.setContentView(page.getView());
        final RecyclerView messages = (RecyclerView) screen.findViewById(maccount.R.id.reclycle);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                // Four messages in all once the added one is listed; the wait needs the exact
                // count so the click sees the full list.
                return messages.getAdapter().getItemCount() == 4;
            }
        });
        // A RecyclerView builds no view holders until it is measured and laid out, so without
        // these two calls findViewHolderForAdapterPosition(0) would return null.
        messages.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        messages.layout(0, 0, 480, 800);
        messages.findViewHolderForAdapterPosition(0).itemView.performClick();

        final CheckVerifyDetailActivity details = next(screen, CheckVerifyDetailActivity.class);
        final RecyclerView rl = (RecyclerView) details.findViewById(R.id.rl);
        // Waiting a further second after two rows appear gives any repeated load time to land; the
        // exact count of 2 afterwards shows each row was added once.
        final long settled = System.currentTimeMillis() + 1000;
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return rl.getAdapter().getItemCount() >= 2 && System.currentTimeMillis() > settled;
            }
        });
        assertEquals("血脂四项", text(details, R.id.verify_name_tv));
        assertEquals(2, rl.getAdapter().getItemCount());
    }

    /** A report's push as the notification opens the screen with it. */
    private static Intent push(String hosId, String hosPatid, String id) {
        // A push opens the screen with push "true", the hospital id as arg0, the hospital patient
        // id as arg1 and the report id as arg2, and no bean.
        return new Intent().putExtra("push", "true").putExtra("arg0", hosId).putExtra("arg1", hosPatid)
                .putExtra("arg2", id);
    }

    @Test
    public void aSecondPushShowsItsOwnReport() throws Exception {
        // a report of the same patient at another hospital
        Map<String, Object> report = new LinkedHashMap<String, Object>(StandInServer.table("assayreports").get(0));
        report.put("id", "9994");
        report.put("hosId", "4690010001");
        report.put("hosPatid", "W0010001");
        report.put("assayno", "JY20261220001");
        report.put("assayitemname", "血常规");
        StandInServer.table("assayreports").add(report);
        // The copied item takes the new hospital and assay number, so the second report has one
        // row against the first report's two.
        Map<String, Object> item = new LinkedHashMap<String, Object>(StandInServer.table("assayitems").get(0));
        item.put("id", "9995");
        item.put("hosId", "4690010001");
        item.put("assayno", "JY20261220001");
        StandInServer.table("assayitems").add(item);

        ActivityController<CheckVerifyDetailActivity> controller = Robolectric.buildActivity(
                CheckVerifyDetailActivity.class, push("089802", "A0010001", "9991")).setup();
        final CheckVerifyDetailActivity details = controller.get();
        final RecyclerView rl = (RecyclerView) details.findViewById(R.id.rl);
        final long settled = System.currentTimeMillis() + 1000;
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return rl.getAdapter().getItemCount() == 2 && System.currentTimeMillis() > settled;
            }
        });
        // the second push reaches the open screen
        controller.newIntent(push("4690010001", "W0010001", "9994"));
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                // Both the title and the row count must change: a count of 1 rather than 3 shows
                // the old rows were replaced, not appended.
                return "血常规".equals(text(details, R.id.verify_name_tv)) && rl.getAdapter().getItemCount() == 1;
            }
        });
    }

    @Test
    public void pushedExaminationReportIsFetchedById() throws Exception {
        // Only the report id 9981 identifies the report here, so the screen must fetch it before
        // the name can show.
        Intent intent = new Intent().putExtra("push", "true").putExtra("arg0", "089802")
                .putExtra("arg1", "A0010001").putExtra("arg2", "9981");
        final CheckExamineDetailActivity details = Robolectric.buildActivity(CheckExamineDetailActivity.class, intent)
                .setup().get();
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return "心脏彩超".equals(text(details, R.id.examine_hos_name_tv));
            }
        });
    }
}
