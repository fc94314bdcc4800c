/*
 * ViewGroup that places children left to right and wraps to a new row when the next child would
 * pass the available width. onMeasure measures each child, groups children into rows, and sizes
 * the view from the widest row and the summed row heights. onLayout then positions children from
 * those saved rows, so it depends on the rows list built by the latest measure. init is an empty
 * hook that every constructor calls, where subclasses set the horizontal and vertical gaps.
 */
package mhos.ui.view.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import modulebase.util.other.LogUtil;

public class FlowLayout extends ViewGroup {

    /**
     * Gap added after every child in a row when widths are summed, including the last child.
     */
    private int horizontalSpacing = 10;//两个控件的x轴间隙 默认值;
    /**
     * Gap between rows; measure adds none after the last row.
     */
    private int verticalSpacing = 10;//两个控件的y轴间隙 默认值;
    /**
     * Rebuilt on every onMeasure and read by onLayout; each inner list is one row in child order.
     */
    private List<ArrayList<View>> rows = new ArrayList<>();//装载每行View 的引用;

    public FlowLayout(Context context) {
        super(context);
        init();
    }

    /**
     * 两个参数的构造方法
     */
    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 三个参数的构造方法;
     */
    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Takes effect on the next measure and layout; this setter does not request a relayout itself.
     */
    public void setMarginWidth(int width) {
        horizontalSpacing = width;
    }

    public void setMarginHeight(int height) {
        verticalSpacing = height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int paddingBottom = getPaddingBottom();
        int paddingTop = getPaddingTop();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();

        // Only the size is read here; the mode, checked below, decides whether it becomes the
        // final size.
        int selfWidth = MeasureSpec.getSize(widthMeasureSpec);
        int selfHeight = MeasureSpec.getSize(heightMeasureSpec);
        LogUtil.log("selfWidth:" + selfWidth + " selfHeight:" + selfHeight);
        ArrayList<View> row = new ArrayList<>();//用于装载每一行的, View,
        // A fresh list replaces the rows of any earlier pass, so onLayout sees only this measure's
        // grouping.
        rows = new ArrayList<>();//用于装载所有的行.

        int realWidth;
        int realHeight;
        // Running width of the current row: the sum of child widths plus one spacing per child.
        int actWidth = 0;
        int maxRowWidth = 0;
        int totalHeight = 0;
        int actRowHeight = 0;

        int childSize = getChildCount();
        for (int i = 0; i < childSize; i++) {
            View childView = getChildAt(i);
            LayoutParams childParams = childView.getLayoutParams();//获取childView 的 LayoutParams：
            // Children are measured against the parent spec minus padding, following their own
            // width and height params.
            int childWidthSpec = getChildMeasureSpec(widthMeasureSpec, paddingLeft + paddingRight, childParams.width);
            int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, paddingBottom + paddingTop, childParams.height);
            childView.measure(childWidthSpec, childHeightSpec);
            int childMeasureWidth = childView.getMeasuredWidth();//获取将要显示的childView的measure宽度值；
            int childMeasureHeight = childView.getMeasuredHeight();//获取将要显示的childView的measure高度值；

            //如果将要显示的View 超过父控件的最大宽度,则换行;
            if (row.size() > 0 && actWidth + childMeasureWidth + horizontalSpacing + paddingLeft + paddingRight > selfWidth) {
                // Reached when actWidth + child width + spacing + horizontal padding passes
                // selfWidth. Example: width 300, no padding, spacing 10, 90-wide children: the
                // checks give 100, 200, 300, so three fit, and the fourth gives 400 and opens row
                // two. If the first child alone is too wide, it stays alone in the current row.
                maxRowWidth = Math.max(maxRowWidth, actWidth);//记录最大宽度
                // A row's height plus the vertical gap is counted only when another row follows,
                // so the last row adds no trailing gap.
                totalHeight += actRowHeight + verticalSpacing;//记录总的 Height;

                // The finished row is stored, and the current child then opens the new row.
                rows.add(row);
                row = new ArrayList<>();
                actWidth = 0;
                actRowHeight = 0;
            }

            // Every child adds the gap after it. Example: children 90 and 60 wide with spacing 10
            // give actWidth 100, then 170, and maxRowWidth keeps that trailing gap.
            actWidth = actWidth + childMeasureWidth + horizontalSpacing;
            actRowHeight = Math.max(actRowHeight, childMeasureHeight);
            row.add(childView);
        }

        // Flushes the last row, which the loop never closes. With no children this is skipped, so
        // non-EXACTLY sizes come to padding only.
        if (row.size() > 0) {
            rows.add(row);
            maxRowWidth = Math.max(maxRowWidth, actWidth);
            totalHeight += actRowHeight;
        }

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (widthMode == MeasureSpec.EXACTLY) {         //mode:EXACTLY 的情况指的是match_parent还有固定值
            realWidth = selfWidth;
        } else {
            // AT_MOST and UNSPECIFIED both take the widest row plus horizontal padding.
            realWidth = maxRowWidth + paddingLeft + paddingRight;
        }
        // Height follows the same rule as width. Example: rows 40 and 50 high with spacing 30 and
        // no padding give 40 + 30 + 50 = 120.
        if (heightMode == MeasureSpec.EXACTLY) {
            realHeight = selfHeight;
        } else {
            realHeight = totalHeight + paddingTop + paddingBottom;
        }
        LogUtil.log("realWidth:" + realWidth + " realHeight:" + realHeight);
        setMeasuredDimension(realWidth, realHeight);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // Uses the rows from the last onMeasure; the l, t, r, b bounds are not read, so positions
        // start from the padding.
        int rowCount = rows.size();//行数
        int paddingLeft;
        int paddingTop;
        paddingLeft = getPaddingLeft();
        paddingTop = getPaddingTop();

        for (int i = 0; i < rowCount; i++) {
            ArrayList<View> row = rows.get(i);
            int actHeight = 0;
            for (int j = 0; j < row.size(); j++) {
                View view = row.get(j);
                int measuredWidth = view.getMeasuredWidth();
                int measuredHeight = view.getMeasuredHeight();
                // Each child sits at the running x and the row's top y at its measured size, so
                // shorter children stay top-aligned in their row.
                view.layout(paddingLeft, paddingTop, paddingLeft + measuredWidth, paddingTop + measuredHeight);
                // Advances x by the child width plus the gap, the same amounts summed in
                // onMeasure.
                paddingLeft = paddingLeft + measuredWidth + horizontalSpacing;
                actHeight = Math.max(actHeight, measuredHeight);
            }
            paddingLeft = getPaddingLeft();
            // The next row starts below this row's tallest child plus the vertical gap, matching
            // the heights measured earlier.
            paddingTop += (actHeight + verticalSpacing);
        }
    }

    /**
     * Empty by default; subclasses override it to set spacing before the first measure.
     */
    protected void init() {

    }
}
