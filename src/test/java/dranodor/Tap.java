package dranodor;

import android.os.Looper;
import android.view.View;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Taps as a user does: only a view that is shown and has a size.
 */
public final class Tap {

    private Tap() {
    }

    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue((view.getId() == View.NO_ID ? view.toString()
                : view.getResources().getResourceEntryName(view.getId())) + " is not shown",
                view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        view.performClick();
    }
}
