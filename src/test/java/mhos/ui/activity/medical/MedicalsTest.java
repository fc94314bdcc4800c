/*
 * Opens the physical-exam report list for one patient at a given hospital and follows the first
 * report to its details. reports builds the patient and the intent extras, then waits until the
 * list shows either report rows or its empty hint. shows searches the window's view tree for a
 * visible text. The same patient is used at two hospitals, one with reports and one without.
 */
package mhos.ui.activity.medical;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mhos.R;
import modulebase.net.res.pat.IllPatRes;
import standin.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Physical-exam reports, started as the hospital service hub starts them (bean = patient,
 * arg0 hospital id, arg1 name): the patient's reports at the hospital and one report's details.
 */
@RunWith(RobolectricTestRunner.class)
public class MedicalsTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * The patient's id (not patId) is set, and the hospital id and name go in as arg0 and arg1.
     */
    private MedicalsActivity reports(String hosId, String hosName) throws InterruptedException {
        IllPatRes pat = new IllPatRes();
        pat.id = "9101";
        pat.commpatName = "张伟";
        pat.commpatIdcard = "460100199001011234";
        pat.commpatIdcardType = "CN";
        pat.recordNumber = "A0010001";
        Intent intent = new Intent().putExtra("bean", pat).putExtra("arg0", hosId).putExtra("arg1", hosName);
        final MedicalsActivity activity = Robolectric.buildActivity(MedicalsActivity.class, intent).setup().get();
        final ListView lv = (ListView) activity.findViewById(R.id.lv);
        // Either outcome ends the wait: a bound row with a name view, or the empty hint on screen.
        // This lets the helper serve hospitals both with and without reports.
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return lv.getChildCount() > 0 && lv.getChildAt(0).findViewById(R.id.item_name_tv) != null
                        || shows(activity.getWindow().getDecorView(), "暂无体检报告");
            }
        });
        return activity;
    }

    /** Whether a shown view has the text. */
    private static boolean shows(View view, String text) {
        // Only visible TextViews count, so an empty hint that is laid out but hidden does not
        // match.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        // The instanceof test sits in the loop condition, so a view that is not a group ends the
        // loop at once; groups are searched depth-first and the first match returns.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void listsThePatientsReportsAtTheHospital() throws Exception {
        MedicalsActivity list = reports("089802", "海南省第一人民医院");
        ListView lv = (ListView) list.findViewById(R.id.lv);
        // Two reports, counted without header and footer rows.
        assertEquals(2, ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount());
        assertEquals("年度健康体检", ((TextView) lv.getChildAt(0).findViewById(R.id.item_name_tv)).getText().toString());
        assertEquals("2025-12-02", ((TextView) lv.getChildAt(1).findViewById(R.id.item_price_tv)).getText().toString());
        ServerRule.tapItem(lv, 0);
        Intent next = shadowOf(list).getNextStartedActivity();
        // The tapped report's id is passed to the details screen as arg2.
        assertEquals("9871", next.getStringExtra("arg2"));
        final MedicalDetailsActivity details = Robolectric.buildActivity(MedicalDetailsActivity.class, next).setup().get();
        final TextView text = (TextView) details.findViewById(R.id.text_tv);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                // The details text is filled once the report request returns.
                return text.length() > 0;
            }
        });
        assertTrue(text.getText().toString().contains("体检结论：血压偏高，总胆固醇偏高"));
        assertTrue(text.getText().toString().contains("用药指导：苯磺酸氨氯地平片每日一次"));

        // the patient has no reports at the other hospital
        MedicalsActivity other = reports("4690010001", "五指山市人民医院");
        assertTrue(shows(other.getWindow().getDecorView(), "暂无体检报告"));
    }
}
