/*
 * Stacks three full-size children in a FrameLayout: the content, a white empty-hint TextView, and
 * a LoadingLayout on top. Whichever of the upper two is visible covers the content, which itself
 * is never hidden. showLoading, showContent and showFailure switch between these covering views.
 * One reset listener serves both the LoadingLayout's failure tap and, when allowed, a tap on the
 * empty hint. The constructor ends in the loading state.
 */
package modulebase.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.library.baseui.view.loading.LoadingCallbacks;
import com.library.baseui.view.loading.LoadingLayout;

import res.R;

/**
 * Wraps a screen's or a page's content with its loading, failure and empty states. Tapping the
 * failure view (or an empty view that allows it) calls the owner's reset listener.
 */
public class MBaseStateLayout extends FrameLayout {

    private LoadingLayout loadingLayout;
    private TextView emptyTv;
    private LoadingCallbacks.OnResetLoadingListener resetListener;

    public MBaseStateLayout(Context context, View content, LoadingCallbacks.OnResetLoadingListener listener) {
        super(context);
        resetListener = listener;
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyTv = new TextView(context);
        emptyTv.setGravity(Gravity.CENTER);
        emptyTv.setTextColor(Color.GRAY);
        emptyTv.setBackgroundColor(Color.WHITE);
        emptyTv.setVisibility(GONE);
        // Added after the content so it draws above it, and before the loading layout so the
        // loading layout covers it.
        addView(emptyTv, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadingLayout = new LoadingLayout(context);
        loadingLayout.initLoading(context, R.drawable.loading_fixation, R.drawable.loading_tailor, R.drawable.loading_failure);
        loadingLayout.setOnResetLoagding(listener);
        // Added last, so while visible it covers both the content and the empty hint.
        addView(loadingLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showLoading();
    }

    /**
     * 加载中
     */
    public void showLoading() {
        emptyTv.setVisibility(GONE);
        loadingLayout.setVisibility(VISIBLE);
        loadingLayout.startLoading();
    }

    /**
     * 加载成功
     *
     * @param isEmpty   没有数据时显示空提示
     * @param emptyText 空提示
     * @param isReset   点击空提示重新加载
     */
    public void showContent(boolean isEmpty, String emptyText, boolean isReset) {
        loadingLayout.stopLoading();
        loadingLayout.setVisibility(GONE);
        emptyTv.setVisibility(isEmpty ? VISIBLE : GONE);
        emptyTv.setText(emptyText);
        // Covers data shown, or empty without reload; any listener left by an earlier call is
        // cleared. setClickable(isEmpty) lets a visible hint still take taps, so they do not reach
        // the content below. Example: showContent(true, "x", false) leaves the hint visible and
        // clickable, with no listener.
        if (!isEmpty || !isReset) {
            emptyTv.setOnClickListener(null);
            emptyTv.setClickable(isEmpty);
            return;
        }
        emptyTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resetListener.onResetLoading(0);
            }
        });
    }

    /**
     * 加载失败，点击重新加载
     */
    public void showFailure() {
        emptyTv.setVisibility(GONE);
        loadingLayout.setVisibility(VISIBLE);
        loadingLayout.showFailure();
    }
}
