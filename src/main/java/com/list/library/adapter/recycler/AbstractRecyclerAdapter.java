package com.list.library.adapter.recycler;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewParent;

import com.list.library.listener.OnLoadingListener;

/**
 * Recycler adapter with pull-refresh (on the enclosing SwipeRefreshLayout) and load-more
 * (when the last row comes into view and setLoadMore(true) said there is a next page).
 */
public abstract class AbstractRecyclerAdapter<T, H extends BaseHolder> extends BaseRecyclerAdapter<T, H> {
    protected RecyclerView recyclerView;
    private SwipeRefreshLayout swipeLayout;
    private OnLoadingListener onLoadingListener;
    private boolean isLoadMore;
    private boolean isLoading;

    /**
     * The list whose scrolling triggers load-more. The caller sets the adapter on it.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                onLoadMoreCheck();
            }
        });
    }

    public void setRecyclerViewType(Context context, int orientation) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context, orientation, false));
    }

    public void setOnLoadingListener(OnLoadingListener onLoadingListener) {
        this.onLoadingListener = onLoadingListener;
    }

    /**
     * Pull-refresh on the SwipeRefreshLayout that holds the recycler view.
     */
    public void setOpenRefresh() {
        ViewParent parent = recyclerView == null ? null : recyclerView.getParent();
        if (parent instanceof SwipeRefreshLayout) {
            setOpenRefresh((SwipeRefreshLayout) parent);
        }
    }

    public void setOpenRefresh(SwipeRefreshLayout swipeLayout) {
        this.swipeLayout = swipeLayout;
        swipeLayout.setEnabled(true);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (onLoadingListener == null) {
                    swipeLayout(false);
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
    }

    /**
     * A load ended: stops the refresh indicator and allows the next load.
     */
    public void onRenovationComplete() {
        isLoading = false;
        swipeLayout(false);
    }

    private void swipeLayout(boolean refreshing) {
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(refreshing);
        }
    }

    /**
     * Asks for the next page when the last row is in view.
     */
    protected void onLoadMoreCheck() {
        if (!isLoadMore || isLoading || onLoadingListener == null || recyclerView == null) {
            return;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (!(manager instanceof LinearLayoutManager) || getItemCount() == 0) {
            return;
        }
        int last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        if (last < getItemCount() - 1) {
            return;
        }
        isLoading = true;
        onLoadingListener.onLoading(false);
    }
}
