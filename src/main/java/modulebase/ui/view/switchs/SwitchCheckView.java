/*
 * Compound button drawn with the switch background drawable; it is made clickable, so
 * CompoundButton's own click handling flips the checked state.
 */
package modulebase.ui.view.switchs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * On/off switch: a tap toggles it and tells the OnCheckedChangeListener.
 */
public class SwitchCheckView extends CompoundButton {

    public SwitchCheckView(Context context) {
        this(context, null);
    }

    public SwitchCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setBackgroundResource(res.R.drawable.mbase_switch_bg);
    }
}
