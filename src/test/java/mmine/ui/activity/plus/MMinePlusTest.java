/*
 * Runs through the user's service packages. The list shows three packages: one paid, one unpaid
 * and one at its use limit. Tapping the first opens its detail screen. The apply screen is then
 * opened directly by package id, once to use a paid package and once to try the exhausted one. A
 * use raises the server's usedTimes and the apply screen reports the remaining uses; for example,
 * 2 of 6 used becomes 3, leaving 6 − 3 = 3.
 */
package mmine.ui.activity.plus;

import android.app.Activity;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowToast;

import mmine.R;
import modulebase.ui.activity.AppApplication;
import standin.ServerRule;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Service packages: the user's packages and their states, a package's details, and using a
 * paid package until its limit.
 */
@RunWith(RobolectricTestRunner.class)
public class MMinePlusTest {

    @Rule
    public ServerRule server = new ServerRule();

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The text of the package screens. */
    private static String text(Activity activity) {
        return ((TextView) activity.findViewById(R.id.text_tv)).getText().toString();
    }

    /**
     * Builds the apply screen for the package id passed as arg0, looking the activity class up by
     * name through AppApplication. It returns once the screen's text is filled, which marks the
     * package data as loaded.
     */
    private MMinePlusApplyActivity apply(String id) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                AppApplication.instance.getActivityClass("MMinePlusApplyActivity")).putExtra("arg0", id);
        final MMinePlusApplyActivity apply = Robolectric.buildActivity(MMinePlusApplyActivity.class, intent).setup().get();
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return text(apply).length() > 0;
            }
        });
        return apply;
    }

    @Test
    public void listsDetailsAndUsesPackages() throws Exception {
        server.logIn("13800000001", "123456");
        MMinePlusActivity pluses = Robolectric.buildActivity(MMinePlusActivity.class).setup().get();
        final ListView list = (ListView) pluses.findViewById(R.id.lv);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                // Waits until three children are laid out and the third has a price view, so all
                // three package rows are bound before any assertion.
                return list.getChildCount() > 2 && list.getChildAt(2).findViewById(R.id.item_price_tv) != null;
            }
        });
        // The wrapped adapter leaves out header and footer views, so its count is the number of
        // packages.
        assertEquals(3, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
        assertEquals("高血压随访服务包\n￥99.00", text(list.getChildAt(0), R.id.item_name_tv));
        assertEquals("已付款", text(list.getChildAt(0), R.id.item_price_tv));
        assertEquals("未付款", text(list.getChildAt(1), R.id.item_price_tv));
        assertEquals("已达到限制次数", text(list.getChildAt(2), R.id.item_price_tv));
        // Tapping row 0 only records the detail intent, and the detail screen is then built from
        // that recorded intent.
        ServerRule.tapItem(list, 0);
        Intent next = shadowOf(pluses).getNextStartedActivity();
        final MMInePlusDetailActivity details = Robolectric.buildActivity(MMInePlusDetailActivity.class, next).setup().get();
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return text(details).length() > 0;
            }
        });
        // Only the tail of the text is checked: 2 of 6 uses and a successful payment.
        assertTrue(text(details).endsWith("已使用：2/6次\n状态：付款成功"));

        // a use of the paid package
        final MMinePlusApplyActivity apply = apply("9861");
        View button = apply.findViewById(R.id.btn_tv);
        // Applying uses package 9861 once, so the wait looks for 3 remaining uses.
        ServerRule.tap(button);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return text(apply).contains("剩余次数：3");
            }
        });
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        // The assertion treats the first pluses row as the package just used, with usedTimes
        // stored as the Integer 3.
        assertEquals(3, StandInServer.table("pluses").get(0).get("usedTimes"));

        // the package whose times are used up
        MMinePlusApplyActivity used = apply("9863");
        // Package 9863 is the one listed at its limit; applying is refused with the same text the
        // list shows as its status.
        ServerRule.tap(used.findViewById(R.id.btn_tv));
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return "已达到限制次数".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
