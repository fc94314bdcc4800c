/*
 * Drives the symptom guide through its whole flow against the ServerRule-backed server and checks
 * what each step shows. HosGuideActivity is built with no extras, and awaitRows waits after each
 * tap until a list holds its expected number of rows. The steps have to run in this order. Asking
 * for departments before any symptom is chosen only toasts. Choosing a sex refills the body parts,
 * a body part fills the symptoms, and a symptom fills the complication list, whose first row is
 * fetched again after an accompanying symptom is checked.
 */
package mhos.ui.activity.guide;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import mhos.R;
import mhos.ui.activity.registered.HospitalGuideDeptsActivity;
import standin.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static standin.ServerRule.tap;
import static standin.ServerRule.row;
import static standin.ServerRule.tapItem;

/**
 * The symptom guide on the stand-in server, started as the home page's fun1 starts it (no
 * extras): sex, body part, symptom, the recommended departments, a new recommendation from the
 * accompanying symptoms checked, and the department group opened.
 */
@RunWith(RobolectricTestRunner.class)
public class HosGuideTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Waits until the list's current adapter has exactly count rows, then returns that adapter;
     * the adapter is read again on each check, so a replaced adapter is seen too.
     */
    private ListAdapter awaitRows(final ListView lv, final int count) throws InterruptedException {
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return lv.getAdapter().getCount() == count;
            }
        });
        return lv.getAdapter();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void symptomLeadsToRecommendedDepartments() throws Exception {
        final HosGuideActivity activity = Robolectric.buildActivity(HosGuideActivity.class).setup().get();
        ListView parts = (ListView) activity.findViewById(R.id.part_lv);
        // Two body-part rows show before any sex is chosen; choosing one reloads the list, which
        // then holds three.
        awaitRows(parts, 2);
        // no symptom chosen yet
        tap(activity.findViewById(R.id.guide_dept_tv));
        assertEquals("请先选择症状", ShadowToast.getTextOfLatestToast());
        tap(activity.findViewById(R.id.guide_woman_tv));
        awaitRows(parts, 3);

        tapItem(parts, 0);
        ListView symptoms = (ListView) activity.findViewById(R.id.symptom_lv);
        awaitRows(symptoms, 2);
        tapItem(symptoms, 0);
        final ListView complication = (ListView) activity.findViewById(R.id.complication_lv);
        // Three rows: the recommended department, the heading for accompanying symptoms, and one
        // symptom with its checkbox at index 2.
        ListAdapter rows = awaitRows(complication, 3);
        View dept = rows.getView(0, null, complication);
        assertEquals("推荐科室", text(dept, R.id.title_tv));
        assertEquals("心血管内科", text(dept, R.id.hos_dept_name_tv));
        View detail = rows.getView(1, null, complication);
        assertEquals("您是否有以下症状或者条件", text(detail, R.id.title_tv));

        // "伴有发热" checked: the recommendation changes
        tap(row(complication, 2).findViewById(R.id.complication_cb));
        tap(activity.findViewById(R.id.guide_dept_tv));
        // The department row is rebuilt from the adapter on each check, because the new
        // recommendation arrives asynchronously and changes the name shown at row 0.
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return "呼吸内科".equals(text(complication.getAdapter().getView(0, null, complication),
                        R.id.hos_dept_name_tv));
            }
        });
        // its department group opens
        tap(row(complication, 0).findViewById(R.id.hos_ll));
        // The department group is identified by arg0, the value the department row passes to the
        // next screen.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HospitalGuideDeptsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("03", next.getStringExtra("arg0"));
    }
}
