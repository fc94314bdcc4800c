/*
 * Offers the two sexes from the start and reports the picked text.
 */
package modulebase.ui.win.popup;

import android.app.Activity;

/**
 * Picks a sex: "男" or "女".
 */
public class SexPopup extends OptionsPopup {
    private static final String[] SEXES = {"男", "女"};
    private OnSexSelectListener onSexSelectListener;

    public SexPopup(Activity activity) {
        super(activity);
        // This works here because the super constructor has already run initView, which set up the
        // option list.
        setOptions(SEXES, -1);
    }

    public void setOnSexSelectListener(OnSexSelectListener onSexSelectListener) {
        this.onSexSelectListener = onSexSelectListener;
    }

    @Override
    protected void onOption(int index) {
        if (onSexSelectListener != null) {
            // The index matches SEXES, since setOptions built the lines from it in order.
            onSexSelectListener.onSelectSex(SEXES[index]);
        }
    }

    public interface OnSexSelectListener {
        void onSelectSex(String sex);
    }
}
