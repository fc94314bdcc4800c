/*
 * Checks HospitaBlocksActivity, which lists a hospital's floors and their departments; it is
 * opened by tapping a row of HospitalsActivity. The test also checks the floors web page reached
 * from the functions screen. The hospitals list is opened with "arg0" set to "2"; the test waits
 * for its rows, taps a position and builds the floors screen from the started intent. Floors and
 * departments share one RecyclerView, so shown reads the group text or the child text of each row,
 * whichever part is visible.
 */
package dranodor.ui.activity.hos;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dranodor.R;
import dranodor.ui.activity.MDocFunsActivity;
import modulebase.net.config.UrlConfig;
import standin.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A hospital's floors: chosen in the hospital list, from the stand-in server; and the
 * floors' web page of 全部应用.
 */
@RunWith(RobolectricTestRunner.class)
public class HospitaBlocksActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    /** The texts of the floors' rows as they are shown. */
    private static List<String> shown(RecyclerView rc) {
        // The main looper is idled first so the RecyclerView lays out its latest data.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<String>();
        // Only children that are laid out get read, so all seven expected rows must fit on screen.
        for (int i = 0; i < rc.getChildCount(); i++) {
            View row = rc.getChildAt(i);
            // A row whose group part is shown is a floor heading; any other row is read as a
            // department.
            TextView text = (TextView) row.findViewById(row.findViewById(R.id.group_view).isShown()
                    ? R.id.group_msg_tv : R.id.chiled_msg_tv);
            // The height check makes a row that is visible but has no height fail.
            assertTrue(text.isShown() && text.getHeight() > 0);
            texts.add(text.getText().toString());
        }
        return texts;
    }

    /**
     * Searches the view tree depth-first for a shown TextView with exactly this text.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private HospitaBlocksActivity floorsOf(final HospitalsActivity hospitals, int position) throws Exception {
        final ListView lv = (ListView) hospitals.findViewById(R.id.lv);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                // At least two rows are needed, because the test taps positions 0 and 1.
                return lv.getChildCount() > 1;
            }
        });
        ServerRule.tapItem(lv, position);
        Intent next = shadowOf(hospitals).getNextStartedActivity();
        assertEquals(HospitaBlocksActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(HospitaBlocksActivity.class, next).setup().get();
    }

    @Test
    public void floorsOfTheChosenHospitalAndTheFloorsPage() throws Exception {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), HospitalsActivity.class);
        intent.putExtra("arg0", "2");
        HospitalsActivity hospitals = Robolectric.buildActivity(HospitalsActivity.class, intent).setup().get();
        final HospitaBlocksActivity floors = floorsOf(hospitals, 0);
        final RecyclerView rc = (RecyclerView) floors.findViewById(R.id.rc);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return rc.getAdapter().getItemCount() > 0;
            }
        });
        // Each floor heading comes before its own departments, in the server's order.
        assertEquals(Arrays.asList("1F", "挂号收费", "门诊药房", "急诊科", "2F", "心血管内科", "儿科"), shown(rc));

        // a hospital that gave no floors
        final HospitaBlocksActivity none = floorsOf(hospitals, 1);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                // The empty-state text is awaited because it only appears after the server
                // replies.
                return shows(none.getWindow().getDecorView(), "暂无楼层信息");
            }
        });

        // 全部应用 → 楼层分布: the web page at its address
        MDocFunsActivity funs = Robolectric.buildActivity(MDocFunsActivity.class).setup().get();
        // This entry starts the web page straight away, so the shadow queue can be read at once.
        ServerRule.tap(funs.findViewById(R.id.mdoc_home_fun7_tv));
        Intent web = shadowOf(funs).getNextStartedActivity();
        HospitaBlocksWebActivity page = Robolectric.buildActivity(HospitaBlocksWebActivity.class, web).setup().get();
        assertEquals("楼层分布", ((TextView) page.findViewById(R.id.bar_title_tv)).getText().toString());
        // The URL is read back through the WebView shadow's last loaded URL and must match
        // UrlConfig's floor address.
        assertEquals(UrlConfig.getHosFloorUrl(),
                shadowOf((WebView) page.findViewById(res.R.id.web_view)).getLastLoadedUrl());
    }
}
