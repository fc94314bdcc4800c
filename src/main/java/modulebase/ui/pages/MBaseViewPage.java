/*
 * Base for one page of a ViewPager. Its root FrameLayout is built lazily on the first getView.
 * That call runs onViewCreated, where the subclass calls setContentView, and then onInitData, once
 * each. With isLoading the content is wrapped in an MBaseStateLayout whose reset tap shows loading
 * and calls doRequest. loadingSucceed and loadingFailed switch that layout and stop any registered
 * SwipeRefreshLayout. The page also serves as request, dialog and popup callback, and keeps a
 * lazily built waiting dialog.
 */
package modulebase.ui.pages;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.common.net.listener.RequestListener;
import com.library.baseui.view.loading.LoadingCallbacks;

import modulebase.ui.activity.AppApplication;
import modulebase.ui.activity.MBaseStateLayout;
import modulebase.ui.win.dialog.DialogCallback;
import modulebase.ui.win.popup.BasePopup;
import modulebase.util.other.ToastUtil;

import res.R;

/**
 * 页面（ViewPager 中的一页）的基类。第一次 getView() 时调用 onViewCreated()，然后 onInitData()
 */
public abstract class MBaseViewPage implements RequestListener, DialogCallback.Callback,
        BasePopup.OnPopupBackListener {

    protected Context context;
    protected AppApplication application;
    private boolean isLoading;
    private FrameLayout rootView;
    private View contentView;
    private MBaseStateLayout stateLayout;
    private SwipeRefreshLayout refreshLayout;
    private Dialog waitingDialog;

    public MBaseViewPage(Context context) {
        this(context, false);
    }

    /**
     * @param isLoading true 内容外加加载状态（加载中/失败/空）
     */
    public MBaseViewPage(Context context, boolean isLoading) {
        this.context = context;
        this.isLoading = isLoading;
        // Read from the static AppApplication.instance when the page is built; isLogin goes
        // through it.
        application = AppApplication.instance;
    }

    /**
     * 页面的view，第一次调用时创建
     */
    public View getView() {
        // Create once: later calls return the same root without re-running onViewCreated or
        // onInitData, which lets MBasePageAdapter reuse the view.
        if (rootView == null) {
            rootView = new FrameLayout(context);
            // rootView must exist before onViewCreated, since setContentView inflates against it
            // and adds to it.
            onViewCreated();
            onInitData();
        }
        return rootView;
    }

    /**
     * 创建view
     */
    protected abstract void onViewCreated();

    /**
     * view 创建后加载数据
     */
    public void onInitData() {
    }

    /**
     * 请求数据（重新加载时调用）
     */
    public void doRequest() {
    }

    /**
     * 页面被选中
     */
    public void onOption(int position) {
    }

    protected void setContentView(int layoutId) {
        // Inflating with rootView as parent, but not attached, gives the layout's root FrameLayout
        // params; the overload below does the add.
        setContentView(LayoutInflater.from(context).inflate(layoutId, rootView, false));
    }

    protected void setContentView(View content) {
        // Keeps the subclass's own content even when wrapped, so findViewById searches it rather
        // than the state views.
        contentView = content;
        View view = contentView;
        if (isLoading) {
            stateLayout = new MBaseStateLayout(context, contentView, new LoadingCallbacks.OnResetLoadingListener() {
                @Override
                public void onResetLoading(int loadType) {
                    // stateLayout is already assigned by the time a tap arrives, because the
                    // listener only runs after the constructor has returned and the field is set.
                    stateLayout.showLoading();
                    doRequest();
                }
            });
            view = stateLayout;
        }
        // Needs rootView, so setContentView only works from onViewCreated or later, after getView
        // built the root.
        rootView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected View findViewById(int id) {
        // contentView is null until setContentView runs.
        return contentView.findViewById(id);
    }

    protected void loadingSucceed() {
        // With isEmpty false, the text and isReset have no effect: the hint stays hidden.
        loadingSucceed(false, "", false);
    }

    protected void loadingSucceed(boolean isEmpty, boolean isReset) {
        // Example: loadingSucceed(true, true) shows "暂无数据", and a tap on it shows loading and
        // calls doRequest.
        loadingSucceed(isEmpty, "暂无数据", isReset);
    }

    /**
     * @param isEmpty   显示空提示
     * @param emptyText 空提示
     * @param isReset   点击空提示重新加载
     */
    protected void loadingSucceed(boolean isEmpty, String emptyText, boolean isReset) {
        stopRefresh();
        // Pages built without isLoading have no stateLayout; for them this only stops the refresh
        // spinner.
        if (stateLayout != null) {
            stateLayout.showContent(isEmpty, emptyText, isReset);
        }
    }

    protected void loadingFailed() {
        stopRefresh();
        if (stateLayout != null) {
            stateLayout.showFailure();
        }
    }

    protected void setLayoutRefresh(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    private void stopRefresh() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    protected void dialogShow() {
        // Built once and reused. setCancelable(false) keeps back from closing it, so each
        // dialogShow needs a matching dialogDismiss.
        if (waitingDialog == null) {
            waitingDialog = new Dialog(context, R.style.WaitingDialog);
            waitingDialog.setContentView(new ProgressBar(context));
            waitingDialog.setCancelable(false);
        }
        waitingDialog.show();
    }

    protected void dialogDismiss() {
        // Does nothing if the dialog was never built or is already hidden.
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
    }

    protected boolean isLogin() {
        return application.isLogin();
    }

    /**
     * 登录了
     */
    public void onLoginNew() {
    }

    /**
     * 退出登录了
     */
    public void onLoginExit() {
    }

    /**
     * 所在页面销毁
     */
    public void onDestory() {
        // A dialog left showing is closed here so it is not still up when the host screen goes.
        dialogDismiss();
    }

    /**
     * 请求回调：有提示就显示
     */
    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        // Only the message is used; what, obj and other are left to subclasses that override this.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showToast(msg);
        }
    }

    @Override
    public void onBackProgress(int what, String msg, String other, long current, long total) {
    }

    @Override
    public void onDialogBack(int dialogId, int button, String... data) {
    }

    @Override
    public void onPopupBack(int type, int position, Object obj) {
    }

    /**
     * 下拉刷新时调用 onRefreshListener()
     */
    public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            onRefreshListener();
        }
    }

    /**
     * By default a pull-refresh repeats doRequest. The spinner stops in loadingSucceed or
     * loadingFailed only if the layout was given to setLayoutRefresh.
     */
    protected void onRefreshListener() {
        doRequest();
    }
}
