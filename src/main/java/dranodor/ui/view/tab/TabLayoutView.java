/*
 * A horizontal row of equal-width tabs, each a vertical stack of a title and a coloured underline.
 * setTabTitle rebuilds all tabs and then selects the first. Selecting a tab recolours every title
 * and shows only the chosen underline. A click also reports the index to the listener, if one is
 * set. setLineWidth must be called before setTabTitle, because the width is read only when the
 * underlines are created.
 */
package dranodor.ui.view.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import dranodor.R;

/**
 * 标签栏：一行标题，选中的标题下有一条线
 */
public class TabLayoutView extends LinearLayout implements View.OnClickListener {

    /**
     * Underline width in pixels. If it is never set, the underlines are created 0 wide and cannot
     * be seen.
     */
    private int lineWidth;
    private OnTabOptionListener onTabOptionListener;

    public TabLayoutView(Context context) {
        super(context);
    }

    public TabLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 选中线的宽度
     */
    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setOnTabOptionListener(OnTabOptionListener onTabOptionListener) {
        this.onTabOptionListener = onTabOptionListener;
    }

    public void setTabTitle(String... titles) {
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER_HORIZONTAL);
            // The tab index is stored as the tag; onClick reads it back.
            tab.setTag(i);
            tab.setOnClickListener(this);
            TextView tv = new TextView(getContext());
            tv.setText(titles[i]);
            tab.addView(tv);
            View line = new View(getContext());
            line.setBackgroundColor(getResources().getColor(R.color.dranodor_tab_on));
            // Every underline is 4 pixels tall; only its width comes from lineWidth.
            tab.addView(line, new LayoutParams(lineWidth, 4));
            // A width of 0 with weight 1 splits the row evenly. For example, three titles give
            // each tab a third of the width.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // With no titles there are no children, so this loop does nothing.
        setSelected(0);
    }

    private void setSelected(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            // The casts require every child to be built by setTabTitle: child 0 is the title and
            // child 1 is the underline.
            LinearLayout tab = (LinearLayout) getChildAt(i);
            ((TextView) tab.getChildAt(0)).setTextColor(getResources().getColor(
                    i == index ? R.color.dranodor_tab_on : R.color.dranodor_text));
            // INVISIBLE keeps the underline's 4 pixels of space, so tab height does not change
            // when the selection moves.
            tab.getChildAt(1).setVisibility(i == index ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        setSelected(position);
        // The listener is optional; without one, a click only changes the highlight.
        if (onTabOptionListener != null) {
            onTabOptionListener.onTabOption(position);
        }
    }

    public interface OnTabOptionListener {
        void onTabOption(int position);
    }
}
