package com.library.baseui.view.text;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * Puts a text and an icon on a tab or tag TextView.
 */
public class TabStyler {

    /**
     * @param iconRes the icon, 0 for none
     * @param mode    where the icon goes: 0 left, 1 top, 2 right, 3 bottom
     */
    public static void setImageOrText(Context context, TextView view, int iconRes, String text, int mode) {
        view.setText(text);
        Drawable icon = null;
        if (iconRes != 0) {
            icon = context.getResources().getDrawable(iconRes);
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        }
        Drawable[] d = new Drawable[4];
        d[mode] = icon;
        view.setCompoundDrawables(d[0], d[1], d[2], d[3]);
    }
}
