/*
 * Walks the appointment booking screens one by one under Robolectric, while ServerRule answers the
 * app's requests from StandInServer tables. Each screen is built from the Intent that the one
 * before it started, so the extras checked at every step are what the next screen receives. The
 * helpers wait for list rows or a popup, because the screens fill in only after the server's
 * answer arrives. One test goes hospital, department, doctor, schedule, number; the other adds a
 * stopped afternoon and books the department's own 普通号.
 */
package mhos.ui.activity.registered;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.list.library.view.refresh.swipe.RefreshList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.LinkedHashMap;
import java.util.Map;

import mhos.R;
import mhos.net.res.registered.YyghYyxx;
import mhos.ui.activity.HospitaOptionlActivity;
import mhos.ui.bean.RegisteredOrderData;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.AppApplication;
import standin.ServerRule;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static standin.ServerRule.tapItem;

/**
 * Book an appointment: hospital, department (a closed one refused), doctor, schedule, number,
 * up to the confirmation screen; or the department's own 普通号 (no doctor), a stopped slot refused.
 */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

    /**
     * The rule each test uses to log in and to wait until the app's answers have arrived.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Puts a user with id 9001 into AppApplication and then logs the account in through the
     * server, so the screens have both the local user and a session.
     */
    private void logIn() throws InterruptedException {
        UserPat user = new UserPat();
        user.id = "9001";
        AppApplication.instance.setUserPat(user);
        server.logIn("13800000001", "123456");
    }

    /**
     * Takes the next started activity's Intent off the shadow application and fails unless it
     * targets expected. Each call uses up one start, so calls must come in the order the screens
     * start them. If nothing was started, getComponent is called on null and the test fails.
     */
    private static Intent next(Class<?> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.bar_title_tv)).getText().toString();
    }

    /**
     * Counts data rows only: an adapter reporting 3 with one header and no footer gives 2. A list
     * with no adapter yet counts as 0, so a wait that starts before loading does not throw.
     */
    private static int rows(ListView lv) {
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    /**
     * Holds only at exactly count rows, so a list that loads more or fewer rows never satisfies
     * it.
     */
    private void awaitRows(final ListView lv, final int count) throws InterruptedException {
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return rows(lv) == count;
            }
        });
    }

    /**
     * Checks only that the latest popup is showing; an older popup still open would also satisfy
     * it.
     */
    private void awaitPopup() throws InterruptedException {
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                return popup != null && popup.isShowing();
            }
        });
    }

    @Test
    public void hospitalDepartmentDoctorNumber() throws Exception {
        logIn();
        // The hospital list is opened with arg0 "3" and must show the 预约挂号 title and two
        // hospitals.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HospitaOptionlActivity.class).putExtra("arg0", "3");
        HospitaOptionlActivity hospitals = Robolectric.buildActivity(HospitaOptionlActivity.class, intent).setup().get();
        assertEquals("预约挂号", title(hospitals));
        ListView lv = (ListView) hospitals.findViewById(R.id.lv);
        awaitRows(lv, 2);
        // The first hospital hands on its YyghYyxx bean, hospital 089802, together with arg0 "1".
        tapItem(lv, 0);
        intent = next(HospitalDeptsActivity.class);
        assertEquals("089802", ((YyghYyxx) intent.getSerializableExtra("bean")).yyid);
        assertEquals("1", intent.getStringExtra("arg0"));

        HospitalDeptsActivity depts = Robolectric.buildActivity(HospitalDeptsActivity.class, intent).setup().get();
        assertEquals("海南省第一人民医院", title(depts));
        ListView groups = (ListView) depts.findViewById(R.id.group_lv);
        ListView items = (ListView) depts.findViewById(R.id.items_lv);
        awaitRows(groups, 3);
        // 骨科 has no schedule
        tapItem(groups, 2);
        // Each department pick taps a group row first and then the first row of items_lv, in that
        // order.
        tapItem(items, 0);
        // The refused department only shows a toast and starts nothing, so the next started
        // activity is the one from the 心血管内科 pick.
        assertEquals("该科室暂时不能预约", ShadowToast.getTextOfLatestToast());
        tapItem(groups, 0);
        tapItem(items, 0);
        intent = next(HospitalDocsActivity.class);
        // Department 1001 and hospital 089802 reach the doctor list as arg0 and arg2.
        assertEquals("1001", intent.getStringExtra("arg0"));
        assertEquals("089802", intent.getStringExtra("arg2"));

        HospitalDocsActivity docs = Robolectric.buildActivity(HospitalDocsActivity.class, intent).setup().get();
        assertEquals("心血管内科", title(docs));
        ListView docList = (ListView) docs.findViewById(R.id.lv);
        awaitRows(docList, 2);
        // a pull asks again, and its spinner stops at the answer
        final SwipeRefreshLayout pull = ((RefreshList) docList).getSwipeLayout();
        pull.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(pull, "mListener")).onRefresh();
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return !pull.isRefreshing();
            }
        });
        // The first data row sits after the headers; it is doctor 501, handed on with hospital and
        // department ids as arg0 to arg2.
        tapItem(docList, docList.getHeaderViewsCount());
        intent = next(HosRegisterDocActivity.class);
        assertEquals("089802", intent.getStringExtra("arg0"));
        assertEquals("501", intent.getStringExtra("arg1"));
        assertEquals("1001", intent.getStringExtra("arg2"));

        final HosRegisterDocActivity doc = Robolectric.buildActivity(HosRegisterDocActivity.class, intent).setup().get();
        // the schedule's page exists once the answer has arrived
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                ExpandableListView schemes = (ExpandableListView) doc.findViewById(R.id.expandable_view);
                // Until the answer arrives the view or its adapter may be missing, hence the null
                // checks before looking for an expanded first group.
                return schemes != null && schemes.getExpandableListAdapter() != null
                        && schemes.getExpandableListAdapter().getGroupCount() > 0 && schemes.isGroupExpanded(0);
            }
        });
        ExpandableListView schemes = (ExpandableListView) doc.findViewById(R.id.expandable_view);
        assertEquals("心血管内科", ((TextView) doc.findViewById(R.id.doc_dept_tv)).getText().toString());
        // With group 0 expanded, flat position 0 is the group row and position 1 its first
        // schedule.
        tapItem(schemes, 1);
        awaitPopup();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView numbers = (ListView) popup.getContentView().findViewById(R.id.time_lv);
        assertEquals(2, rows(numbers));
        // The first number of schedule 7001 is 8001, and the order carries both ids on to the
        // confirmation screen.
        tapItem(numbers, 0);
        intent = next(HosRegisterConfirmActivity.class);
        RegisteredOrderData order = (RegisteredOrderData) intent.getSerializableExtra("bean");
        assertEquals("8001", order.bookNum.numid);
        assertEquals("7001", order.bookScheme.schid);
    }

    @Test
    public void departmentNumber() throws Exception {
        logIn();
        // the department's afternoon is stopped
        Map<String, Object> stopped = new LinkedHashMap<String, Object>(StandInServer.table("schedules").get(3));
        stopped.put("id", "7005");
        stopped.put("ampm", "2");
        stopped.put("schstate", "0");
        StandInServer.table("schedules").add(stopped);
        // as HospitalDeptsActivity opens 儿科
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HospitalDocsActivity.class)
                .putExtra("arg0", "1002").putExtra("arg1", "儿科").putExtra("arg2", "089802");
        HospitalDocsActivity docs = Robolectric.buildActivity(HospitalDocsActivity.class, intent).setup().get();
        ListView docList = (ListView) docs.findViewById(R.id.lv);
        awaitRows(docList, 2);
        // 普通号 first, then 陈晓明
        View row = ServerRule.row(docList, docList.getHeaderViewsCount());
        assertEquals("普通号", ((TextView) row.findViewById(R.id.name_tv)).getText().toString());
        assertEquals("儿科", ((TextView) row.findViewById(R.id.user_goods_tv)).getText().toString());
        tapItem(docList, docList.getHeaderViewsCount());
        // A 普通号 row opens HosRegisterDeptActivity instead of the doctor's page and passes only the
        // hospital and department ids.
        intent = next(HosRegisterDeptActivity.class);
        assertEquals("089802", intent.getStringExtra("arg0"));
        assertEquals("1002", intent.getStringExtra("arg1"));

        HosRegisterDeptActivity dept = Robolectric.buildActivity(HosRegisterDeptActivity.class, intent).setup().get();
        ListView slots = (ListView) dept.findViewById(R.id.lv);
        awaitRows(slots, 2);
        // Once the rows are in, ServerRule.covered must report the screen as uncovered.
        assertFalse(ServerRule.covered(dept));
        assertEquals("儿科", ((TextView) dept.findViewById(R.id.dept_name_tv)).getText().toString());
        assertEquals("海南省第一人民医院", ((TextView) dept.findViewById(R.id.dept_hos_name_tv)).getText().toString());
        // The expected text has two spaces between the date and 上午; any change of format fails
        // this exact match.
        assertEquals("2026-12-23  上午", ((TextView) ServerRule.row(slots, 0).findViewById(R.id.hos_number_time_tv)).getText().toString());
        tapItem(slots, 1);
        // The stopped slot shows a toast and opens no popup, so awaitPopup below sees the
        // morning's popup.
        assertEquals("该时段的号源不可预约", ShadowToast.getTextOfLatestToast());
        tapItem(slots, 0);
        awaitPopup();
        ListView numbers = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.time_lv);
        assertEquals(2, rows(numbers));
        // Row 1 of the popup is number 8006. The order has no docId, and getDocName still returns
        // 普通号.
        tapItem(numbers, 1);
        intent = next(HosRegisterConfirmActivity.class);
        RegisteredOrderData order = (RegisteredOrderData) intent.getSerializableExtra("bean");
        assertEquals("1002", order.deptId);
        assertEquals("儿科", order.deptName);
        assertNull(order.docId);
        assertEquals("普通号", order.getDocName());
        assertEquals("7004", order.bookScheme.schid);
        assertEquals("8006", order.bookNum.numid);
    }
}
