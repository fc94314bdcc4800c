/*
 * Opens the all-departments list, waits for its four rows, taps the first one and follows the
 * started intent into the department details. That screen is built from the same intent and
 * checked for its doctors, its name and its illness tags once its loads finish.
 */
package mhos.ui.activity.dept;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mhos.R;
import mhos.ui.view.tab.DeptTabsLayout;
import standin.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static standin.ServerRule.tapItem;

/**
 * All departments, then one department's details with its doctors and illnesses.
 */
@RunWith(RobolectricTestRunner.class)
public class DeptsTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void allDepartmentsThenDetails() throws Exception {
        DeptsActivity depts = Robolectric.buildActivity(DeptsActivity.class).setup().get();
        assertEquals("全部科室", ((TextView) depts.findViewById(R.id.bar_title_tv)).getText().toString());
        final ListView lv = (ListView) depts.findViewById(R.id.lv);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                // The adapter count includes header and footer views, so both are subtracted to
                // leave the four department rows.
                return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == 4;
            }
        });
        // The first department sits just after the headers, so its position is the header count,
        // not 0.
        tapItem(lv, lv.getHeaderViewsCount());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DeptDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // The department's id travels as arg0, and the details screen is built from this same
        // intent.
        assertEquals("1001", intent.getStringExtra("arg0"));

        DeptDetailsActivity details = Robolectric.buildActivity(DeptDetailsActivity.class, intent).setup().get();
        final RecyclerView docs = (RecyclerView) details.findViewById(R.id.dept_doc_rc);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                // The wait ends at the first non-empty adapter, so the count of two below holds
                // only if the doctors arrive in one update.
                return docs.getAdapter().getItemCount() > 0;
            }
        });
        assertEquals(2, docs.getAdapter().getItemCount());
        assertEquals("心血管内科", ((TextView) details.findViewById(R.id.dept_name_tv)).getText().toString());
        // One child view per illness tag, so two children means two illnesses were loaded.
        assertEquals(2, ((DeptTabsLayout) details.findViewById(R.id.dept_ill_tag)).getChildCount());
    }
}
