/*
 * Robolectric drives a small MBaseViewPage subclass whose counters record view creation, data
 * loads and requests. The test then checks that getView builds the view and loads data once. It
 * also checks that a tap on the failure state calls the page's doRequest and shows loading again,
 * and that an empty success shows the default text and ignores taps.
 */
package modulebase.ui.pages;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import res.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * A page of a pager: built once, when the pager first asks for its view, then loaded; its loading
 * states retry through the page's own request.
 */
@RunWith(RobolectricTestRunner.class)
public class MBaseViewPageTest {

    static class ListPage extends MBaseViewPage {
        int created;
        int loads;
        int requests;
        TextView content;

        ListPage(Context context) {
            super(context, true);
        }

        @Override
        protected void onViewCreated() {
            // Counts creations so the test can show that two getView calls build the view only
            // once.
            created++;
            content = new TextView(context);
            // The test later reads this view's parent as a FrameLayout whose child at index 1 is
            // the empty-state text, so the base must keep that layout around the content.
            setContentView(content);
        }

        @Override
        public void onInitData() {
            loads++;
        }

        @Override
        public void doRequest() {
            requests++;
        }
    }

    @Test
    public void builtOnceAndRetriesThroughItsOwnRequest() {
        ListPage page = new ListPage(RuntimeEnvironment.getApplication());
        // Nothing is built in the constructor; creation waits for the first getView.
        assertEquals(0, page.created);
        View view = page.getView();
        // The second call returns the same view, and the counters below stay at 1.
        assertSame(view, page.getView());
        assertEquals(1, page.created);
        assertEquals(1, page.loads);
        assertEquals(View.VISIBLE, view.findViewById(R.id.loading_ll).getVisibility());

        // After the failure state is shown, one tap on it raises requests from 0 to 1 through the
        // overridden doRequest.
        page.loadingFailed();
        view.findViewById(R.id.loading_failure_ll).performClick();
        assertEquals(1, page.requests);
        assertEquals(View.VISIBLE, view.findViewById(R.id.loading_ll).getVisibility());

        // an empty answer shows the default text; without reset a tap does not reload
        page.loadingSucceed(true, false);
        FrameLayout state = (FrameLayout) page.content.getParent();
        TextView empty = (TextView) state.getChildAt(1);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("暂无数据", empty.getText().toString());
        empty.performClick();
        assertEquals(1, page.requests);
    }
}
