/*
 * Text button whose label is centred in its box and which counts as clickable from the start, so
 * it reacts to presses without anything else being set.
 */
package modulebase.ui.view.button;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The app's text button.
 */
public class CommonButton extends TextView {

    public CommonButton(Context context) {
        this(context, null);
    }

    public CommonButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
    }
}
