package com.list.library.view.refresh.head;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.list.library.listener.OnLoadingListener;

/**
 * ListView that loads at its head: when the user scrolls up to the first row and the head
 * loading is enabled, the head shows and the listener is asked to load.
 */
public class RefreshCustomList extends ListView implements AbsListView.OnScrollListener {
    private OnLoadingListener onLoadingListener;
    private boolean isRefreshEnabled = true;
    private boolean isLoading;
    private boolean isTouchScroll;
    private TextView headTv;

    public RefreshCustomList(Context context) {
        super(context);
        init(context);
    }

    public RefreshCustomList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RefreshCustomList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LinearLayout head = new LinearLayout(context);
        headTv = new TextView(context);
        headTv.setText("加载中...");
        headTv.setGravity(Gravity.CENTER);
        headTv.setPadding(0, 24, 0, 24);
        headTv.setVisibility(View.GONE);
        head.addView(headTv, new LinearLayout.LayoutParams(-1, -2));
        addHeaderView(head, null, false);
        setOnScrollListener(this);
    }

    /**
     * The kind of head loading view (kept for the caller; one view serves every kind).
     */
    public void setHeadType(int headType) {
    }

    public void setRefreshEnabled(boolean isRefreshEnabled) {
        this.isRefreshEnabled = isRefreshEnabled;
    }

    public void setOnLoadingListener(OnLoadingListener onLoadingListener) {
        this.onLoadingListener = onLoadingListener;
    }

    /**
     * A load ended: hides the head.
     */
    public void onRenovationComplete() {
        isLoading = false;
        headTv.setVisibility(View.GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        isTouchScroll = scrollState != SCROLL_STATE_IDLE;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (!isTouchScroll || firstVisibleItem != 0 || !isRefreshEnabled || isLoading
                || onLoadingListener == null) {
            return;
        }
        isLoading = true;
        headTv.setVisibility(View.VISIBLE);
        onLoadingListener.onLoading(true);
    }
}
