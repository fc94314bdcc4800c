/*
 * A tab strip tied to a ViewPager, where each tab is a title with an unread dot that starts
 * hidden. A click only moves the pager. The title colours follow from the page-change callback
 * registered in setupWithViewPager, so strip and pager stay in step whichever side starts the
 * change. titles and dots hold one entry per tab, in tab order, and setTabTxt rebuilds them
 * together with the views. setupWithViewPager must run before any click or setTabMain call,
 * because both use viewPager.
 */
package dranodor.ui.view.tab;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import dranodor.R;

/**
 * 标签栏：每个标签一个标题，带未读红点
 */
public class TabMsgNew extends LinearLayout implements View.OnClickListener {

    private ViewPager viewPager;
    /**
     * Indexed by tab position, in the same order as dots.
     */
    private ArrayList<TextView> titles = new ArrayList<>();
    private ArrayList<View> dots = new ArrayList<>();

    public TabMsgNew(Context context) {
        super(context);
    }

    public TabMsgNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setupWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setSelected(position);
            }
        });
    }

    public void setTabTxt(String[] txts) {
        removeAllViews();
        // Cleared together with the views, so the indexes match the new tabs.
        titles.clear();
        dots.clear();
        for (int i = 0; i < txts.length; i++) {
            LinearLayout tab = new LinearLayout(getContext());
            tab.setGravity(Gravity.CENTER);
            // The tab index is stored as the tag; onClick turns it into the pager page.
            tab.setTag(i);
            tab.setOnClickListener(this);
            TextView tv = new TextView(getContext());
            tv.setText(txts[i]);
            tab.addView(tv);
            View dot = new View(getContext());
            dot.setBackgroundResource(R.drawable.maccount_unread_dot);
            // Starts as GONE, so a hidden dot takes no space next to the title.
            dot.setVisibility(View.GONE);
            // The dot is a fixed 16 by 16 pixels.
            tab.addView(dot, new LayoutParams(16, 16));
            titles.add(tv);
            dots.add(dot);
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /**
     * 选中第一个标签
     */
    public void setTabMain() {
        viewPager.setCurrentItem(0);
        // Colours are set directly because ViewPager calls onPageSelected only when the page
        // actually changes, which is not the case if page 0 is already current.
        setSelected(0);
    }

    /**
     * 显示或隐藏第index个标签的未读红点
     */
    public void countShow(int index, boolean show) {
        // Indexes past the last tab are ignored. Only the upper bound is checked, so a negative
        // index reaches ArrayList.get and throws.
        if (index < dots.size()) {
            dots.get(index).setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void setSelected(int index) {
        for (int i = 0; i < titles.size(); i++) {
            titles.get(i).setTextColor(getResources().getColor(
                    i == index ? R.color.dranodor_tab_on : R.color.dranodor_text));
        }
    }

    @Override
    public void onClick(View v) {
        // No recolouring here; the pager's onPageSelected callback updates the titles.
        viewPager.setCurrentItem((Integer) v.getTag());
    }
}
