/*
 * Draws the group tag of the first visible row over the top of the list. After the rows are drawn,
 * TagDecoration takes the first visible position from the LinearLayoutManager and walks back to
 * the nearest group row. It fills a single reused tag view through onUpdateTagData, measures it at
 * the list's width and draws it at the canvas origin.
 */
package com.list.library.adapter.recycler;

import android.graphics.Canvas;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.list.library.bean.TagItem;

/**
 * Recycler adapter of group and child rows that keeps the tag of the group of the first visible
 * row pinned at the top of the list.
 */
public abstract class AbstractTagRecyclerAdapter<H extends BaseHolder> extends AbstractRecyclerAdapter<TagItem, H> {
    /**
     * Created by getTagView on the first draw, then reused on every frame.
     */
    private View tagView;

    public AbstractTagRecyclerAdapter(RecyclerView recyclerView) {
        setRecyclerView(recyclerView);
        // The adapter registers its own scroll listener for load-more and the pinned-tag
        // decoration on the given list.
        recyclerView.addItemDecoration(new TagDecoration());
    }

    protected abstract int getChildCount();

    public abstract View getTagView(android.content.Context context);

    public abstract void onUpdateTagData(int position, View tagView);

    class TagDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            RecyclerView.LayoutManager manager = parent.getLayoutManager();
            // When getChildCount returns 0 nothing is drawn, and nothing is drawn without a linear
            // layout manager.
            if (getChildCount() == 0 || !(manager instanceof LinearLayoutManager)) {
                return;
            }
            int first = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
            if (first < 0 || first >= list.size()) {
                return;
            }
            // Example with rows [G0, c1, c2, G3, c4]: first visible 2 walks back to 0, and first
            // visible 4 walks back to 3. The walk stops at 0 even if row 0 is not a group.
            while (first > 0 && !list.get(first).isGroup()) {
                first--;
            }
            if (tagView == null) {
                tagView = getTagView(parent.getContext());
            }
            onUpdateTagData(first, tagView);
            // The width is exactly the list's width and the height is unspecified, so the tag
            // takes its natural height before layout puts it at the top.
            int width = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
            int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            tagView.measure(width, height);
            tagView.layout(0, 0, tagView.getMeasuredWidth(), tagView.getMeasuredHeight());
            tagView.draw(c);
        }
    }
}
