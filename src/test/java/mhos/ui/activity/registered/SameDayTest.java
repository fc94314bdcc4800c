/*
 * Checks same-day registration for department 1001 of hospital 089802. Two schedules dated today
 * are added to the schedules table, one open and one stopped, and HospitalDocsDayActivity is
 * opened on them. The tap on each row is judged by its toast; nobody is logged in, so the open
 * schedule asks for a login.
 */
package mhos.ui.activity.registered;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import mhos.R;
import standin.ServerRule;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static standin.ServerRule.tapItem;

/**
 * Same-day registration: today's schedules of a department; a stopped one is refused, an open
 * one needs a login.
 */
@RunWith(RobolectricTestRunner.class)
public class SameDayTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Adds a schedule for department 1001 dated today in yyyy-MM-dd form at a fee of 10.00. Here
     * state "1" marks the open row and "0" the stopped one.
     */
    private static void schedule(String id, String docId, String ampm, String state) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("id", id);
        row.put("hosId", "089802");
        row.put("deptId", "1001");
        row.put("docId", docId);
        row.put("schdate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        row.put("ampm", ampm);
        row.put("fee", "10.00");
        row.put("schstate", state);
        StandInServer.table("schedules").add(row);
    }

    @Test
    public void todaysSchedules() throws Exception {
        schedule("7101", "501", "1", "1");
        schedule("7102", "502", "2", "0");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HospitalDocsDayActivity.class)
                .putExtra("arg0", "1001").putExtra("arg1", "心血管内科").putExtra("arg2", "089802");
        HospitalDocsDayActivity activity = Robolectric.buildActivity(HospitalDocsDayActivity.class, intent).setup().get();
        assertEquals("心血管内科", ((TextView) activity.findViewById(R.id.bar_title_tv)).getText().toString());
        final ListView lv = (ListView) activity.findViewById(R.id.lv);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                // Data rows only: headers and footers are subtracted from the adapter's count.
                return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == 2;
            }
        });
        // 李秀兰's afternoon is stopped
        tapItem(lv, lv.getHeaderViewsCount() + 1);
        assertEquals("该时段的号源已停诊", ShadowToast.getTextOfLatestToast());
        // 王建国's morning is open, but only after logging in
        tapItem(lv, lv.getHeaderViewsCount());
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
    }
}
