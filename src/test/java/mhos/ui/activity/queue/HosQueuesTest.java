/*
 * Checks the queue-calling screen for one patient at one hospital. It covers the three tabs, the
 * patient's own numbers on the first page, the expert queue page, and the call reminder switched
 * by each number's checkbox. start builds the activity with the patient and hospital extras, rows
 * unwraps a header-wrapped adapter, and awaitRows waits for a row count. shown returns the row as
 * it sits on screen, so taps go through the real views. The callnumbers table of StandInServer
 * shows what each reminder change sent.
 */
package mhos.ui.activity.queue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import mhos.R;
import mhos.net.res.queues.CallInfo;
import modulebase.net.res.pat.IllPatRes;
import standin.ServerRule;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static standin.ServerRule.tap;

/**
 * Queue calling and the call reminder on the stand-in server, started as the hospital
 * service hub starts it (bean = patient, arg0 = hospital, arg1 = its name).
 */
@RunWith(RobolectricTestRunner.class)
public class HosQueuesTest {

    @Rule
    public ServerRule server = new ServerRule();

    private HosQueuesActivity start() {
        IllPatRes pat = new IllPatRes();
        pat.patId = "9001";
        pat.commpatName = "张伟";
        pat.commpatIdcard = "460100199001011234";
        pat.commpatIdcardType = "CN";
        Intent intent = new Intent();
        intent.putExtra("bean", pat);
        intent.putExtra("arg0", "089802");
        intent.putExtra("arg1", "海南省第一人民医院");
        return Robolectric.buildActivity(HosQueuesActivity.class, intent).setup().get();
    }

    private static ListAdapter rows(ListView lv) {
        ListAdapter adapter = lv.getAdapter();
        // Lists with headers or footers get a wrapping adapter; unwrapping lets counts and items
        // be read by data position in both cases.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private ListAdapter awaitRows(final ListView lv, final int count) throws InterruptedException {
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return rows(lv).getCount() == count;
            }
        });
        return rows(lv);
    }

    /** The row as the list shows it (a tap on it is a tap on what the user sees). */
    private static View shown(ListView lv, int position) {
        // Data position plus header count gives the visible child, so shown(lv, 0) is the first
        // data row even when headers exist.
        return ServerRule.row(lv, position + lv.getHeaderViewsCount());
    }

    /** The first page, "我的叫号". */
    private static ListView myList(HosQueuesActivity activity) {
        return (ListView) activity.findViewById(R.id.lv);
    }

    @Test
    public void tabsAndThePatientsOwnNumbers() throws Exception {
        HosQueuesActivity activity = start();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.view_pager_indicator);
        assertEquals(3, tabs.getTabCount());
        assertEquals("我的叫号", tabs.getTabAt(0).getText());
        assertEquals("专家叫号", tabs.getTabAt(1).getText());
        assertEquals("普通叫号", tabs.getTabAt(2).getText());

        ListView lv = myList(activity);
        // Three numbers: an expert number offering a reminder, the common number being called now,
        // and another expert number.
        ListAdapter adapter = awaitRows(lv, 3);
        View row = adapter.getView(0, null, lv);
        assertEquals("王建国", ((TextView) row.findViewById(R.id.doc_name_tv)).getText().toString());
        assertEquals("9", ((TextView) row.findViewById(R.id.pat_number_tv)).getText().toString());
        assertEquals("开启叫号提醒", ((TextView) row.findViewById(R.id.pat_number_warn_tv)).getText().toString());
        // the common number being called now is the patient's
        View now = adapter.getView(1, null, lv);
        assertEquals("普通号", ((TextView) now.findViewById(R.id.doc_name_tv)).getText().toString());
        assertEquals("您已到号，请尽快就诊", ((TextView) now.findViewById(R.id.pat_number_arrive_tv)).getText().toString());
        assertEquals("李秀兰", ((TextView) adapter.getView(2, null, lv).findViewById(R.id.doc_name_tv)).getText().toString());

        // the expert queues of the first department
        activity.<android.support.v4.view.ViewPager>findViewById(R.id.view_pager).setCurrentItem(1);
        // Each page has a list with id lv, so the expert list is looked up inside the parent of
        // that page's department list rather than from the activity.
        final ListView expert = (ListView) ((View) activity.findViewById(R.id.dept_lv).getParent()).findViewById(R.id.lv);
        // Two expert queues for the first department; the second is read as a CallInfo for its
        // doctor's name.
        ListAdapter experts = awaitRows(expert, 2);
        assertEquals("李秀兰", ((CallInfo) experts.getItem(1)).getDocName());
    }

    @Test
    public void reminderTurnsOnAndOffButNotOnTheNumberBeingCalled() throws Exception {
        HosQueuesActivity activity = start();
        final ListView lv = myList(activity);
        final ListAdapter adapter = awaitRows(lv, 3);

        // own number now: the row tells the patient to go in and offers no reminder
        assertFalse(shown(lv, 1).findViewById(R.id.pat_number_cb).isShown());
        // The number being called has an empty remind value on the server, and its hidden checkbox
        // means no tap can change it.
        assertEquals("", StandInServer.table("callnumbers").get(1).get("remindnum"));

        // Turning the reminder on makes the server store 3 as that number's remind value; the wait
        // is on the adapter's item because the request is asynchronous.
        tap(shown(lv, 0).findViewById(R.id.pat_number_cb));
        final Map<String, Object> number = StandInServer.table("callnumbers").get(0);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return ((CallInfo) adapter.getItem(0)).isHaveRemind();
            }
        });
        assertEquals("3", number.get("remindnum"));

        tap(shown(lv, 0).findViewById(R.id.pat_number_cb));
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return !((CallInfo) adapter.getItem(0)).isHaveRemind();
            }
        });
        // Turning the reminder off clears the value, so the row reads null afterwards.
        assertNull(number.get("remindnum"));
    }

    @Test
    public void aRecycledRowLeavesTheReminderOfItsFormerNumber() throws Exception {
        HosQueuesActivity activity = start();
        final ListView lv = myList(activity);
        final ListAdapter adapter = awaitRows(lv, 3);
        tap(shown(lv, 0).findViewById(R.id.pat_number_cb));
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return ((CallInfo) adapter.getItem(0)).isHaveRemind();
            }
        });

        // scrolling hands the first row's view to the third number, whose reminder is off
        adapter.getView(2, shown(lv, 0), lv);
        // Nothing specific can be awaited here, so the test waits one second by the clock to give
        // any stray request time to reach the server.
        final long settled = System.currentTimeMillis() + 1000;
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return System.currentTimeMillis() > settled;
            }
        });
        // Number 0 keeps its reminder, both in the adapter and on the server.
        assertTrue(((CallInfo) adapter.getItem(0)).isHaveRemind());
        assertEquals("3", StandInServer.table("callnumbers").get(0).get("remindnum"));
    }
}
