/*
 * Drives the doctor's audio list screen under Robolectric against the server that ServerRule runs,
 * covering a doctor with items and a doctor with none. The open helper starts the screen with the
 * doctor id as "arg0" and blocks until either rows or the empty text appear. The row helper drains
 * the main looper before it reads a laid-out row. Count updates are posted on EventBus as a
 * CountItem and read back from the same row position.
 */
package dranodor.ui.activity.know;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import dranodor.R;
import dranodor.ui.item.CountItem;
import modulebase.ui.activity.AppApplication;
import standin.ServerRule;

import org.greenrobot.eventbus.EventBus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

/**
 * The doctor's audio.
 */
@RunWith(RobolectricTestRunner.class)
public class MDocKnowsActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Starts the screen with docId under "arg0" and waits until loading ends; rows picks what
     * counts as loaded: a non-empty adapter, or the visible "什么也没有" text when the doctor has
     * nothing.
     */
    private MDocKnowsActivity open(String docId, final boolean rows) throws Exception {
        Intent intent = new Intent(AppApplication.instance, MDocKnowsActivity.class);
        intent.putExtra("arg0", docId);
        final MDocKnowsActivity knows = Robolectric.buildActivity(MDocKnowsActivity.class, intent).setup().get();
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return rows ? list(knows).getAdapter().getItemCount() > 0 : shows(knows.getWindow().getDecorView(), "什么也没有");
            }
        });
        return knows;
    }

    private static RecyclerView list(MDocKnowsActivity knows) {
        return (RecyclerView) knows.findViewById(R.id.rc);
    }

    /**
     * Walks the view tree depth first and matches only a shown TextView whose whole text equals
     * the given string; a hidden match or a partial match returns false.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static View row(RecyclerView list) {
        // Runs pending main-looper work so the RecyclerView has laid out its rows; without it
        // findViewByPosition can return null for position 0.
        shadowOf(Looper.getMainLooper()).idle();
        return list.getLayoutManager().findViewByPosition(0);
    }

    @Test
    public void listsTheAudioAndTakesCounts() throws Exception {
        MDocKnowsActivity knows = open("501", true);
        View row = row(list(knows));
        assertEquals("高血压患者如何监测血压", ((TextView) row.findViewById(R.id.know_title_tv)).getText().toString());
        assertEquals("点赞 12  收听 230", ((TextView) row.findViewById(R.id.know_count_tv)).getText().toString());

        // the details screen reports new counts to this screen only
        CountItem counts = new CountItem();
        // The update is addressed by the activity's class name; the expected text below shows
        // totalCount becoming the 点赞 figure and unreadCount the 收听 figure, so 13 and 231 turn "点赞
        // 12  收听 230" into "点赞 13  收听 231".
        counts.setTargets(MDocKnowsActivity.class.getName());
        counts.label = "701";
        counts.totalCount = 13;
        counts.unreadCount = 231;
        counts.messageCount = -1;
        EventBus.getDefault().post(counts);
        // The row is fetched again through row() so the looper runs the redraw that the posted
        // event triggers before the text is read.
        assertEquals("点赞 13  收听 231", ((TextView) row(list(knows)).findViewById(R.id.know_count_tv)).getText().toString());
    }

    @Test
    public void doctorWithoutAudioShowsTheEmptyText() throws Exception {
        // Passing false makes open wait for the empty text instead of rows, because doctor 503 is
        // expected to have no audio.
        MDocKnowsActivity knows = open("503", false);
        assertTrue(shows(knows.getWindow().getDecorView(), "什么也没有"));
    }
}
