/*
 * Tests the record-copy application screen. It waits for the hospital's four purposes to appear as
 * tags, checks the notice, and then passes the choice on to CopyApplyActivity. A second purpose
 * replaces the first, contents add up and are joined with 、 in tap order, and the remark goes on
 * as the third extra.
 */
package mmine.ui.activity.mailing;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import mmine.R;
import standin.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Applying for a record copy: the hospital's purposes and contents, then the form with the
 * chosen ones.
 */
@RunWith(RobolectricTestRunner.class)
public class CaseApplyTest {

    @Rule
    public ServerRule server = new ServerRule();

    /** Taps the shown tag of the text in the group. */
    private static void tap(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View tag = group.getChildAt(i);
            if (text.equals(((TextView) tag).getText().toString())) {
                assertTrue(tag.isShown() && tag.getWidth() > 0);
                ServerRule.tap(tag);
                return;
            }
        }
        throw new AssertionError("no tag " + text);
    }

    @Test
    public void choosesPurposeAndContentsForTheForm() throws Exception {
        final CaseApplyActivity apply = Robolectric.buildActivity(CaseApplyActivity.class).setup().get();
        final ViewGroup purposes = (ViewGroup) apply.findViewById(R.id.case_purpose_fl);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                // Four tags mean the purposes have arrived and been laid out.
                return purposes.getChildCount() == 4;
            }
        });
        assertTrue(((TextView) apply.findViewById(R.id.case_notice_tv)).getText().toString().startsWith("复印须知"));
        // nothing chosen yet
        ServerRule.tap(apply.findViewById(R.id.case_next_tv));
        assertEquals("请选择复印用途", ShadowToast.getTextOfLatestToast());

        // one purpose: the second tap replaces the first; contents add up
        tap(purposes, "保险理赔");
        tap(purposes, "报销");
        ViewGroup contents = (ViewGroup) apply.findViewById(R.id.case_content_fl);
        tap(contents, "门诊病历");
        tap(contents, "住院病历");
        ((EditText) apply.findViewById(R.id.case_remark_et)).setText("加急");
        ServerRule.tap(apply.findViewById(R.id.case_next_tv));
        // The purpose, the joined contents and the remark go on as arg0, arg1 and arg2.
        Intent next = shadowOf(apply).getNextStartedActivity();
        assertEquals(CopyApplyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("报销", next.getStringExtra("arg0"));
        assertEquals("门诊病历、住院病历", next.getStringExtra("arg1"));
        assertEquals("加急", next.getStringExtra("arg2"));
    }
}
