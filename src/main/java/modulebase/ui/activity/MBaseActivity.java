/*
 * Base for every screen. It caches the application, keeps a login flag in step with it, and builds
 * the content with an optional loading-state wrapper. Loading goes through loadingRest,
 * loadingSucceed and loadingFailed to the state layout, and a retry from that layout calls
 * loadingRest and then doRequest, which subclasses fill in. Request results arrive in onBack,
 * which toasts any message; clicks are routed to onClick(int) by view id; the dialog, popup, login
 * and option hooks are empty for subclasses. A waiting dialog is made on first use and dismissed
 * on destroy.
 */
package modulebase.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.common.net.listener.RequestListener;
import com.library.baseui.activity.BaseCompatActivity;
import com.library.baseui.view.loading.LoadingCallbacks;

import modulebase.ui.win.dialog.DialogCallback;
import modulebase.ui.win.popup.BasePopup;
import modulebase.util.other.ToastUtil;

import res.R;

/**
 * 所有页面的基类：加载状态、请求回调、点击分发、对话框、参数和登录状态
 */
public class MBaseActivity extends BaseCompatActivity implements View.OnClickListener,
        RequestListener, DialogCallback.Callback, BasePopup.OnPopupBackListener {

    protected AppApplication application;
    protected Activity activity;
    /** 是否登录，和 application.isLogin() 保持一致 */
    protected boolean isLogin;

    private MBaseStateLayout stateLayout;
    private SwipeRefreshLayout refreshLayout;
    private Dialog waitingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These are set before super.onCreate, so the parent's creation code already sees them.
        application = (AppApplication) getApplication();
        activity = this;
        isLogin = application.isLogin();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on resume, because login can change while the screen is in the background.
        isLogin = application.isLogin();
    }

    /**
     * @param isLoading true 内容外加加载状态（加载中/失败/空）
     */
    public void setContentView(int layoutId, boolean isLoading) {
        // Inflated with no parent, so the layout's own root layout parameters are not applied.
        View content = getLayoutInflater().inflate(layoutId, null);
        super.setContentView(isLoading ? wrapState(content) : content);
    }

    /**
     * 标题栏和内容，然后调用 initView()
     */
    protected void setContentView(int layoutId, int barLayoutId, boolean isLoading) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // The bar is attached directly to the vertical root, so it sits on top.
        getLayoutInflater().inflate(barLayoutId, root, true);
        // Inflated against the root without attaching it; the weight parameters below then decide
        // its size.
        View content = getLayoutInflater().inflate(layoutId, root, false);
        if (isLoading) {
            content = wrapState(content);
        }
        // Height 0 with weight 1 makes the content fill all the space under the bar.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(root);
        // initView is called only in this bar form; the two-argument setContentView never calls
        // it.
        initView();
    }

    private View wrapState(View content) {
        // The state layout is kept in a field so the loading methods can drive it; without the
        // wrapper they skip the state calls and only stop the refresh.
        stateLayout = new MBaseStateLayout(this, content, new LoadingCallbacks.OnResetLoadingListener() {
            @Override
            public void onResetLoading(int loadType) {
                loadingRest();
                doRequest();
            }
        });
        return stateLayout;
    }

    /**
     * 标题栏加载后调用
     */
    protected void initView() {
    }

    /**
     * 加载成功
     */
    protected void loadingSucceed() {
        // Empty text and no reset, since isEmpty is false and no empty hint shows.
        loadingSucceed(false, "", false);
    }

    protected void loadingSucceed(boolean isEmpty, boolean isReset) {
        loadingSucceed(isEmpty, "暂无数据", isReset);
    }

    /**
     * @param isEmpty   显示空提示
     * @param emptyText 空提示
     * @param isReset   点击空提示重新加载
     */
    protected void loadingSucceed(boolean isEmpty, String emptyText, boolean isReset) {
        // Refresh stops on success and on failure alike, so the pull-down spinner does not stay
        // on.
        stopRefresh();
        if (stateLayout != null) {
            stateLayout.showContent(isEmpty, emptyText, isReset);
        }
    }

    /**
     * 加载失败，点击重新加载
     */
    protected void loadingFailed() {
        stopRefresh();
        if (stateLayout != null) {
            stateLayout.showFailure();
        }
    }

    /**
     * 重新显示加载中
     */
    protected void loadingRest() {
        if (stateLayout != null) {
            stateLayout.showLoading();
        }
    }

    /**
     * 请求数据（重新加载时调用）
     */
    protected void doRequest() {
    }

    /**
     * 下拉刷新的布局，加载结束时停止刷新
     */
    protected void setLayoutRefresh(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    private void stopRefresh() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * 等待框
     */
    protected void dialogShow() {
        if (waitingDialog == null) {
            // Built once and reused; not cancelable, so the user cannot dismiss it with back.
            waitingDialog = new Dialog(this, R.style.WaitingDialog);
            waitingDialog.setContentView(new ProgressBar(this));
            waitingDialog.setCancelable(false);
        }
        waitingDialog.show();
    }

    protected void dialogDismiss() {
        // Does nothing if the dialog was never made or is already hidden.
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
    }

    /**
     * 请求回调：有提示就显示
     */
    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        // A null or empty msg shows nothing.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showToast(msg);
        }
    }

    @Override
    public void onBackProgress(int what, String msg, String other, long current, long total) {
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id, so subclasses override onClick(int) instead of comparing views.
        onClick(v.getId());
    }

    protected void onClick(int id) {
    }

    /**
     * 标题栏右侧按钮
     */
    protected void option() {
    }

    @Override
    public void onDialogBack(int dialogId, int button, String... data) {
    }

    @Override
    public void onPopupBack(int type, int position, Object obj) {
    }

    /**
     * 登录了
     */
    protected void onLoginNew() {
    }

    /**
     * 退出登录了
     */
    protected void onLoginExit() {
    }

    protected String getStringExtra(String key) {
        return getIntent().getStringExtra(key);
    }

    protected Object getObjectExtra(String key) {
        // Returns the Serializable extra; the caller casts it.
        return getIntent().getSerializableExtra(key);
    }

    /**
     * 新的intent，之后的参数从它读
     */
    protected void refreshIntent(Intent intent) {
        // After this, getStringExtra and getObjectExtra read from the new intent.
        setIntent(intent);
    }

    /**
     * 功能暂未开放
     */
    public void functionNotOpened() {
        ToastUtil.showToast("功能暂未开放");
    }

    /**
     * 透明状态栏
     */
    protected void setStatusTransparent() {
        // The translucent flag exists from API 19; older systems keep the normal status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before destroy so the dialog does not outlive the screen's window.
        dialogDismiss();
        super.onDestroy();
    }
}
