package modulebase.ui.win.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * Base of the app's popups. The content sits in backgroundView, a root that catches taps
 * outside the content; the subclass builds its views in initView and may size the window in
 * initSize (default: full width, content height).
 */
public abstract class BasePopup extends PopupWindow implements PopupWindow.OnDismissListener,
        View.OnClickListener {
    protected Activity activity;
    protected View backgroundView;
    protected OnPopupBackListener onPopupBackListener;

    public BasePopup(Activity activity) {
        this(activity, true);
    }

    /**
     * @param isBackDismiss true: a tap on the background outside the content closes the popup
     */
    public BasePopup(Activity activity, boolean isBackDismiss) {
        super(activity);
        this.activity = activity;
        backgroundView = new FrameLayout(activity);
        if (isBackDismiss) {
            backgroundView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        setContentView(backgroundView);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setFocusable(true);
        setOutsideTouchable(true);
        setOnDismissListener(this);
        initView();
        initSize();
    }

    protected abstract void initView();

    protected void initSize() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Inflates the popup's layout into backgroundView.
     */
    protected void setLayout(int layoutId) {
        View view = LayoutInflater.from(activity).inflate(layoutId, (ViewGroup) backgroundView, false);
        // Taps on the content must not reach the background.
        view.setClickable(true);
        ((ViewGroup) backgroundView).addView(view);
    }

    protected View findViewById(int id) {
        return backgroundView.findViewById(id);
    }

    public void setOnPopupBackListener(OnPopupBackListener onPopupBackListener) {
        this.onPopupBackListener = onPopupBackListener;
    }

    /**
     * Shows the popup in the activity's window at gravity.
     */
    public void showLocation(int gravity) {
        showAtLocation(activity.getWindow().getDecorView(), gravity, 0, 0);
        onShow();
    }

    public void showLocation(View parent, int gravity) {
        showAtLocation(parent, gravity, 0, 0);
        onShow();
    }

    /**
     * Shows the popup below anchor.
     */
    public void show(View anchor) {
        showAsDropDown(anchor);
        onShow();
    }

    /**
     * Called after the popup is shown.
     */
    protected void onShow() {
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onClick(View v) {
    }

    public interface OnPopupBackListener {
        /**
         * @param type     which popup
         * @param position what was picked
         * @param obj      the picked item
         */
        void onPopupBack(int type, int position, Object obj);
    }
}
