/*
 * Covers the checks and lab tests of the logged-in patient: from the type screen a tap opens the
 * order list, awaitRows waits for its rows, and a row opens the order details, each hop followed
 * by next from the started intent. A second test opens the list without logging in and waits for
 * the login toast.
 */
package mhos.ui.activity.examine;

import android.app.Activity;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import mhos.R;
import standin.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static standin.ServerRule.tap;
import static standin.ServerRule.tapItem;

/**
 * My checks and lab tests on the stand-in server: the type screen, the list of the logged-in
 * patient's orders of that type and one order's details.
 */
@RunWith(RobolectricTestRunner.class)
public class ExaminationTest {

    @Rule
    public ServerRule server = new ServerRule();

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The started intent is read from the source activity's shadow and copied with its class set
     * against the application, so the new screen gets the same extras.
     */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, new Intent(intent).setClass(RuntimeEnvironment.getApplication(), cls))
                .setup().get();
    }

    private ListView awaitRows(final ListView lv, final int count) throws InterruptedException {
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                // Headers are excluded by reading the wrapped adapter, so count is the number of
                // orders alone.
                return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount() == count;
            }
        });
        return lv;
    }

    @Test
    public void myChecksListAndDetails() throws Exception {
        server.logIn("13800000001", "123456");
        ExaminationTypeActivity type = Robolectric.buildActivity(ExaminationTypeActivity.class).setup().get();
        // The check option opens the list; the lab test option would pass a different type in
        // arg0, as the last test does with "2".
        tap(type.findViewById(R.id.exa_check_tv));
        ExasMeActivity checks = next(type, ExasMeActivity.class);
        ListView lv = awaitRows((ListView) checks.findViewById(R.id.lv), 1);

        tapItem(lv, 0);
        final ExamineDetailsActivity details = next(checks, ExamineDetailsActivity.class);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                // The details arrive after the screen is built, so the fields are read only once
                // the item name is filled.
                return text(details, R.id.exa_prj_tv).length() > 0;
            }
        });
        assertEquals("心脏彩超", text(details, R.id.exa_prj_tv));
        assertEquals("检查项目", text(details, R.id.exa_prj_text_tv));
        // empty fields
        assertEquals("未填写", text(details, R.id.remark_tv));
        assertEquals("开单时间：2026-12-12", text(details, R.id.billing_date_tv));
    }

    @Test
    public void withoutLoginTheListFails() throws Exception {
        // Only the type is passed; with no login the list's request ends in the login toast rather
        // than rows.
        Intent intent = new Intent().putExtra("arg0", "2");
        Robolectric.buildActivity(ExasMeActivity.class, intent).setup().get();
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return "请先登录".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
