/*
 * Draws a row of equal-width date tabs that stay in step with a ViewPager. setTabTxt and
 * setTabTimes must be called before setupWithViewPager, which builds one TextView per label.
 * Tapping a tab moves the pager, and the pager's page listener recolours the tabs, so the
 * highlight follows the page however it changes.
 */
package mroom.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import mroom.R;

/**
 * 日期标签（第一个为不限日期，其余为星期和日期）
 */
public class MRoomTab extends LinearLayout implements View.OnClickListener {

    private ArrayList<String> txts = new ArrayList<>();
    private ArrayList<String> times = new ArrayList<>();
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public MRoomTab(Context context) {
        super(context);
    }

    public MRoomTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabTxt(ArrayList<String> txts) {
        this.txts = txts;
    }

    /**
     * 日期，对应第二个起的标签
     */
    public void setTabTimes(ArrayList<String> times) {
        this.times = times;
    }

    public void setupWithViewPager(ViewPager viewPager) {
        // Detaching the old listener stops a previously bound pager from recolouring these tabs.
        if (this.viewPager != null && pageChangeListener != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        this.viewPager = viewPager;
        removeAllViews();
        for (int i = 0; i < txts.size(); i++) {
            TextView tv = new TextView(getContext());
            // Tab 0 never gets a date; tab i gets times[i-1] when it exists. Example: three labels
            // and one time give the second tab a date and the third none.
            String time = i > 0 && i - 1 < times.size() ? "\n" + times.get(i - 1) : "";
            tv.setText(txts.get(i) + time);
            tv.setGravity(Gravity.CENTER);
            // The tag holds the tab's page index, which onClick reads.
            tv.setTag(i);
            tv.setOnClickListener(this);
            // Width 0 with weight 1 splits the row evenly among the tabs.
            addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setSelected(position);
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * 选中第一个（不限日期）
     */
    public void setTabMain() {
        viewPager.setCurrentItem(0);
        // The colour is also set directly, because ViewPager does not dispatch onPageSelected when
        // it is already on page 0.
        setSelected(0);
    }

    private void setSelected(int index) {
        // Every child is cast to TextView, which holds while only setupWithViewPager adds
        // children.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(getResources().getColor(i == index ? R.color.mroom_blue : R.color.mroom_text));
        }
    }

    @Override
    public void onClick(View v) {
        // Needs setupWithViewPager to have run first, since viewPager is null until then.
        viewPager.setCurrentItem((Integer) v.getTag());
    }
}
