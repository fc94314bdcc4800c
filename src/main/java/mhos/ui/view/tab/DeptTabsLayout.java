/*
 * Flow layout that fills itself with one inflated TextView tab per string. init sets 20 horizontal
 * and 30 vertical spacing, and each setTabs call rebuilds all tabs from scratch.
 */
package mhos.ui.view.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import mhos.R;

/**
 * 关键词 流式布局
 */
public class DeptTabsLayout extends FlowLayout {
    private List<String> tabNames;        //类型名称

    public DeptTabsLayout(Context context) {
        super(context);
    }

    public DeptTabsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeptTabsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        // init runs from the FlowLayout constructors, so these values replace the default spacing
        // of 10 before any measure.
        setMarginWidth(20);
        setMarginHeight(30);
    }

    /**
     * 创建tab
     */
    public void setTabs(List<String> names) {
        // Old tabs are cleared first, so a null or empty list leaves the layout empty.
        removeAllViews();
        tabNames = names;
        if (names == null || names.size() == 0) {
            return;
        }
        Context context = getContext();
        for (int i = 0; i < names.size(); i++) {
            addTab(context, names.get(i));
        }
    }

    /**
     * 新建一个tab
     */
    private void addTab(Context context, String name) {
        // The tab is inflated without a parent and gets its layout params when addView adds it;
        // the cast requires the layout's root view to be a TextView.
        View tabInflate = LayoutInflater.from(context).inflate(R.layout.hos_item_dept_ill, null);
        TextView tabText = (TextView) tabInflate;
        tabText.setText(name);
        addView(tabInflate);
    }
}
