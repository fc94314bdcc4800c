/*
 * Subclasses fill the list through setOptions and get the tapped index back in onOption.
 * BasePopup's constructor runs initView, which inflates the layout and finds the container that
 * setOptions writes into.
 */
package modulebase.ui.win.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import res.R;

/**
 * Bottom popup with one line per option and a cancel line; a tap on an option goes to
 * onOption and closes the popup.
 */
abstract class OptionsPopup extends BasePopup {
    /**
     * Set by initView during BasePopup's constructor, before this class's field initializers run.
     * An initializer here would reset it to null.
     */
    private LinearLayout optionsLl;

    OptionsPopup(Activity activity) {
        super(activity);
    }

    @Override
    protected void initView() {
        setLayout(R.layout.mbase_popup_options);
        optionsLl = (LinearLayout) findViewById(R.id.options_ll);
    }

    /**
     * Shows the options; the one at selected (or none, -1) is highlighted.
     */
    protected void setOptions(String[] names, int selected) {
        // Clears the previous options, so a repeated call replaces the list instead of adding to
        // it.
        optionsLl.removeAllViews();
        for (int i = 0; i < names.length; i++) {
            TextView tv = option(names[i]);
            tv.setTextColor(i == selected ? 0xFF3B9DFF : 0xFF333333);
            // A final copy, since the click listener needs the loop's value at this pass.
            final int index = i;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses before reporting, so the listener runs with the popup already
                    // closed.
                    dismiss();
                    onOption(index);
                }
            });
        }
        TextView cancel = option("取消");
        cancel.setTextColor(0xFF999999);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private TextView option(String name) {
        TextView tv = new TextView(activity);
        tv.setText(name);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, 30, 0, 30);
        tv.setTextSize(16);
        // Full width and content height. Each view joins the list as it is made, so cancel always
        // lands last.
        optionsLl.addView(tv, new LinearLayout.LayoutParams(-1, -2));
        return tv;
    }

    protected abstract void onOption(int index);
}
