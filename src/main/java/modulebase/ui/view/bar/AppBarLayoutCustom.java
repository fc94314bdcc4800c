package modulebase.ui.view.bar;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.util.AttributeSet;

/**
 * AppBarLayout that reports its scroll offset together with its state.
 */
public class AppBarLayoutCustom extends AppBarLayout implements AppBarLayout.OnOffsetChangedListener {
    /** state: between expanded and collapsed */
    public static final int STATE_MIDDLE = 0;
    /** state: fully expanded */
    public static final int STATE_EXPANDED = 1;
    /** state: fully collapsed */
    public static final int STATE_COLLAPSED = 2;
    private OnAppBarChangeListener appBarChangeListener;

    public AppBarLayoutCustom(Context context) {
        super(context);
        addOnOffsetChangedListener(this);
    }

    public AppBarLayoutCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnOffsetChangedListener(this);
    }

    public void setAppBarChangeListener(OnAppBarChangeListener appBarChangeListener) {
        this.appBarChangeListener = appBarChangeListener;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (appBarChangeListener == null) {
            return;
        }
        int maxScroll = appBarLayout.getTotalScrollRange();
        int state = STATE_MIDDLE;
        if (verticalOffset == 0) {
            state = STATE_EXPANDED;
        } else if (Math.abs(verticalOffset) >= maxScroll) {
            state = STATE_COLLAPSED;
        }
        appBarChangeListener.onOffsetChanged(appBarLayout, state, verticalOffset, maxScroll);
    }

    public interface OnAppBarChangeListener {
        /**
         * @param state     STATE_EXPANDED, STATE_COLLAPSED or STATE_MIDDLE
         * @param offset    the bar's vertical offset (0 or less)
         * @param maxScroll the bar's total scroll range
         */
        void onOffsetChanged(AppBarLayout appBarLayout, int state, int offset, int maxScroll);
    }
}
