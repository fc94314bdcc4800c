/*
 * A TabLayout for the main screen that stores the titles passed to setTabTxt, so countRest can
 * rebuild a title with an unread count. setTabTxt adds any missing tabs and must run before
 * countRest, which ignores indexes beyond the stored titles. setTabMain and setTabGuide set the
 * mode and colours, and setTabMain also hides the indicator.
 */
package com.app.ui.view.tab;

import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

import java.util.ArrayList;

/**
 * 主页底部的tab：图标、名称和未读数
 */
public class Tab extends TabLayout {

    /**
     * Empty until setTabTxt runs, so countRest changes nothing before then.
     */
    private String[] titles = new String[0];

    public Tab(Context context) {
        super(context);
    }

    public Tab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Tab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * tab名称，没有的tab会添加
     */
    public void setTabTxt(String[] titles) {
        this.titles = titles;
        for (int i = 0; i < titles.length; i++) {
            // Tabs beyond the given titles are kept and not renamed; the array is stored by
            // reference, so later changes to it show up in countRest.
            if (getTabAt(i) == null) {
                addTab(newTab());
            }
            getTabAt(i).setText(titles[i]);
        }
    }

    /**
     * tab图标（drawable id）
     */
    public void setIcon(ArrayList<Integer> icons) {
        // Stops at the shorter of the icon list and the tab count, so extra icons are ignored.
        for (int i = 0; i < icons.size() && i < getTabCount(); i++) {
            getTabAt(i).setIcon(icons.get(i));
        }
    }

    /**
     * 主页样式
     */
    public void setTabMain() {
        setTabMode(MODE_FIXED);
        // Zero height hides the selected-tab indicator.
        setSelectedTabIndicatorHeight(0);
        setTabTextColors(Color.parseColor("#999999"), Color.parseColor("#4A90E2"));
    }

    /**
     * 引导页样式：选中的tab高亮
     */
    public void setTabGuide() {
        setTabMode(MODE_FIXED);
        setTabTextColors(Color.parseColor("#CCCCCC"), Color.parseColor("#F5A623"));
    }

    /**
     * 未读数，0不显示
     *
     * @param tabIndex tab位置
     * @param count    未读数
     */
    public void countRest(int tabIndex, int count) {
        TabLayout.Tab tab = getTabAt(tabIndex);
        // getTabAt gives null for an index outside the tabs, and an index past the stored titles
        // is also skipped.
        if (tab == null || tabIndex >= titles.length) {
            return;
        }
        String title = titles[tabIndex];
        // Counts above 99 are capped, e.g. 5 gives title(5) and 150 gives title(99+); zero or a
        // negative count restores the bare title.
        tab.setText(count > 0 ? title + "(" + (count > 99 ? "99+" : count) + ")" : title);
    }
}
