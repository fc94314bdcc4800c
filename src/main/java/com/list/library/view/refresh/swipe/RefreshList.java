package com.list.library.view.refresh.swipe;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.list.library.listener.OnLoadingListener;

/**
 * ListView with pull-refresh on the SwipeRefreshLayout that holds it and load-more at the foot:
 * when the last row comes into view and setLoadMore(true) said there is a next page, the footer
 * shows and the listener is asked for the next page. Without a loading listener the list offers
 * no paging.
 */
public class RefreshList extends ListView implements AbsListView.OnScrollListener {
    private OnLoadingListener onLoadingListener;
    private boolean isOpenRefresh;
    private boolean isLoadMore;
    private boolean isLoading;
    private TextView moreTv;

    public RefreshList(Context context) {
        super(context);
        init(context);
    }

    public RefreshList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RefreshList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LinearLayout footer = new LinearLayout(context);
        moreTv = new TextView(context);
        moreTv.setText("加载中...");
        moreTv.setGravity(Gravity.CENTER);
        moreTv.setPadding(0, 24, 0, 24);
        moreTv.setVisibility(View.GONE);
        footer.addView(moreTv, new LinearLayout.LayoutParams(-1, -2));
        addFooterView(footer, null, false);
        setOnScrollListener(this);
    }

    public void setOnLoadingListener(OnLoadingListener onLoadingListener) {
        this.onLoadingListener = onLoadingListener;
    }

    /**
     * Turns on pull-refresh of the enclosing SwipeRefreshLayout.
     */
    public void setOpenRefresh() {
        isOpenRefresh = true;
        SwipeRefreshLayout layout = getSwipeLayout();
        if (layout == null) {
            return;
        }
        layout.setEnabled(true);
        layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (onLoadingListener == null) {
                    onRenovationComplete();
                    return;
                }
                isLoading = true;
                onLoadingListener.onLoading(true);
            }
        });
    }

    /**
     * @param isLoadMore true when there is a next page to load
     */
    public void setLoadMore(boolean isLoadMore) {
        this.isLoadMore = isLoadMore;
        if (!isLoadMore) {
            moreTv.setVisibility(View.GONE);
        }
    }

    /**
     * A load ended: stops the refresh and load-more indicators.
     */
    public void onRenovationComplete() {
        isLoading = false;
        moreTv.setVisibility(View.GONE);
        SwipeRefreshLayout layout = getSwipeLayout();
        if (layout != null) {
            layout.setRefreshing(false);
        }
    }

    /**
     * The SwipeRefreshLayout that holds this list, or null.
     */
    public SwipeRefreshLayout getSwipeLayout() {
        ViewParent parent = getParent();
        return parent instanceof SwipeRefreshLayout ? (SwipeRefreshLayout) parent : null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        SwipeRefreshLayout layout = getSwipeLayout();
        if (layout != null && !isOpenRefresh) {
            layout.setEnabled(false);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (!isLoadMore || isLoading || onLoadingListener == null) {
            return;
        }
        int rows = totalItemCount - getHeaderViewsCount() - getFooterViewsCount();
        if (rows <= 0 || firstVisibleItem + visibleItemCount < totalItemCount) {
            return;
        }
        isLoading = true;
        moreTv.setVisibility(View.VISIBLE);
        onLoadingListener.onLoading(false);
    }
}
