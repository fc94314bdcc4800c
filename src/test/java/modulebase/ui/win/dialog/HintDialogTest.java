/*
 * Robolectric shows a HintDialog in a plain activity and records the button number handed to its
 * callback. The test taps the right button, then the left one, and checks that each tap closes the
 * dialog and that the numbers arrive in tap order. It then switches the same dialog to one button
 * and checks that the left button hides and the right one takes the new text.
 */
package modulebase.ui.win.dialog;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import res.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static standin.ServerRule.tap;

/**
 * HintDialog's buttons: left reports 1, right reports 2, and the dialog closes; in single mode
 * only the right button shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HintDialogTest {

    @Test
    public void buttonsCallBackAndClose() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Collects the button argument of each callback in order, so index 0 is the right tap and
        // index 1 the left.
        final List<Integer> buttons = new ArrayList<Integer>();
        HintDialog dialog = new HintDialog(activity);
        dialog.setContent("提示", "该就诊人没有实名认证，无法执行该操作", "取消", "去认证");
        dialog.setOnDialogBackListener(new DialogCallback.Callback() {
            @Override
            public void onDialogBack(int dialogId, int button, String... data) {
                buttons.add(button);
            }
        });
        dialog.show();
        TextView right = (TextView) dialog.findViewById(R.id.dialog_right_tv);
        assertEquals("去认证", right.getText().toString());
        tap(right);
        assertFalse(dialog.isShowing());

        // The right tap closed the dialog, so it is shown again before the left button can be
        // tapped.
        dialog.show();
        tap(dialog.findViewById(R.id.dialog_left_tv));
        assertEquals(2, (int) buttons.get(0));
        assertEquals(1, (int) buttons.get(1));

        // Single mode hides the left button and writes into the same right TextView fetched
        // earlier.
        dialog.setSingleBtnText("知道了");
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_left_tv).getVisibility());
        assertEquals("知道了", right.getText().toString());
    }
}
