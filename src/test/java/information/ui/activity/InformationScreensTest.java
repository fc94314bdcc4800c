/*
 * Exercises the news list and article screens. The plate id in extra "arg0" selects which items
 * the list loads, and a tapped item starts the details screen with a label and the article id.
 * That started intent is then used to build the details screen directly. Every load is
 * asynchronous, so each check first waits on server.await. The empty-plate test finds its message
 * by searching the whole view tree for the text, since it uses no view id.
 */
package information.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.hztywl.hnyl.pat.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Health news: the news of a plate, newest first, an empty plate, and an article opened
 * from the list.
 */
@RunWith(RobolectricTestRunner.class)
public class InformationScreensTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void plateListOpensArticle() throws Exception {
        Intent start = new Intent().putExtra("arg0", "1");
        InformationsActivity screen = Robolectric.buildActivity(InformationsActivity.class, start).setup().get();
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.news_rv);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return list.getAdapter().getItemCount() > 0;
            }
        });
        assertEquals(2, list.getAdapter().getItemCount());
        // Runs pending main-looper work so the RecyclerView lays out its rows;
        // findViewHolderForAdapterPosition returns null for a position that has no bound view
        // holder.
        shadowOf(Looper.getMainLooper()).idle();
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("我院开通线上复诊服务", ((TextView) first.findViewById(R.id.news_title_tv)).getText().toString());
        ServerRule.tap(first);

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(InformationDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("资讯", next.getStringExtra("arg0"));
        assertEquals("3002", next.getStringExtra("arg1"));

        // Robolectric records the started intent without launching it, so the test builds the
        // details activity itself from that same intent to see what its extras lead to.
        final InformationDetailsActivity details = Robolectric.buildActivity(InformationDetailsActivity.class, next)
                .setup().get();
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return ((TextView) details.findViewById(R.id.news_title_tv)).getText().length() > 0;
            }
        });
        assertEquals("我院开通线上复诊服务", ((TextView) details.findViewById(R.id.news_title_tv)).getText().toString());
        assertTrue(((TextView) details.findViewById(R.id.news_content_tv)).getText().toString().contains("复诊续方"));
    }

    @Test
    public void emptyPlateShowsEmptyText() throws Exception {
        Intent start = new Intent().putExtra("arg0", "9");
        final InformationsActivity screen = Robolectric.buildActivity(InformationsActivity.class, start).setup().get();
        // One-element array because the anonymous Condition can capture only effectively final
        // locals; it lets holds() keep the view it found.
        final TextView[] empty = new TextView[1];
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                empty[0] = findText(screen.getWindow().getDecorView(), "暂无资讯");
                return empty[0] != null && empty[0].getVisibility() == View.VISIBLE;
            }
        });
    }

    /**
     * Depth-first search that checks a view before its children, and the children in index order.
     * It returns the first TextView whose text equals the string exactly, or null when none
     * matches.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
