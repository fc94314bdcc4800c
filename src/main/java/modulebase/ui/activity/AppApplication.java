package modulebase.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import modulebase.common.utils.AppConfig;
import modulebase.net.manager.TokenManager;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.pages.MBaseViewPage;
import modulebase.util.other.CacheUtil;

/**
 * 应用基类：登录用户、页面路由、推送与消息的入口
 */
public class AppApplication extends Application {

    private static final String KEY_USER = "key_user_pat";

    public static AppApplication instance;
    public static Context context;

    /** 登录的用户，未登录为null */
    private UserPat user;
    /** Screens that are alive; they hear of login and logout. */
    private List<MBaseActivity> activitys = new ArrayList<MBaseActivity>();
    private String hosId;
    private String hosName;
    private String sysHosId;
    private String activeChatId;
    private String activeChatType;
    private String activePage;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        AppConfig.getInstance().init(this);
        user = (UserPat) CacheUtil.readObject(KEY_USER);
        registerActivityLifecycleCallbacks(new ActivityCallbacks());
    }

    /**
     * 根据名称获取activity，没有的返回null
     */
    public Class<?> getActivityClass(String activityName) {
        return null;
    }

    /**
     * 根据名称获取页面，没有的返回null
     */
    public MBaseViewPage getStartViewPage(MBaseActivity context, String pageName, Object obj, String... v) {
        return null;
    }

    /**
     * 是否登录
     */
    public boolean isLogin() {
        return user != null;
    }

    /**
     * 登录的用户
     */
    public UserPat getUserPat() {
        return user;
    }

    /**
     * Stores the user. When nobody was logged in, the live screens get onLoginNew.
     */
    public void setUserPat(UserPat pat) {
        boolean isNew = user == null && pat != null;
        user = pat;
        CacheUtil.saveObject(pat, KEY_USER);
        if (isNew) {
            onLoginChange(true);
        }
    }

    /**
     * Drops the user. When someone was logged in, their token goes too and the live screens get
     * onLoginExit; a login of another phone, which calls this after storing its new token, stores
     * that token again.
     */
    public void clearUserData() {
        boolean isExit = user != null;
        user = null;
        CacheUtil.saveObject(null, KEY_USER);
        if (isExit) {
            TokenManager.setToken(null);
            onLoginChange(false);
        }
    }

    /**
     * Finishes every open screen of this class.
     */
    public void closeActivity(Class<?> cls) {
        for (MBaseActivity activity : new ArrayList<MBaseActivity>(activitys)) {
            if (activity.getClass() == cls) {
                activity.finish();
            }
        }
    }

    private void onLoginChange(boolean isLogin) {
        List<MBaseActivity> list = new ArrayList<MBaseActivity>(activitys);
        for (MBaseActivity activity : list) {
            activity.isLogin = isLogin;
            if (isLogin) {
                activity.onLoginNew();
            } else {
                activity.onLoginExit();
            }
        }
    }

    /**
     * 登录成功后的处理：拉取消息
     */
    public void onLoginSuccess() {
        fetchMessages();
    }

    /**
     * 实名认证
     *
     * @param type  1-11 认证结果通知的页面
     * @param patId 就诊人id
     */
    public void startAuth(int type, String patId) {
    }

    /**
     * 拉取消息
     */
    public void fetchMessages() {
    }

    /**
     * 取消通知
     */
    public void cancelNotify(Context context, int notifyId) {
    }

    /**
     * 设置当前医院
     */
    public void setHosInfo(String hosId, String hosName) {
        this.hosId = hosId;
        this.hosName = hosName;
    }

    public void setSysHosId(String sysHosId) {
        this.sysHosId = sysHosId;
    }

    /**
     * 当前医院id
     */
    public String getHospitalId() {
        return hosId;
    }

    /**
     * The app type sent with the app's own hospital services: the id of the hospital that the app
     * is made for, whose network clinic the hospital hub prices under the same id.
     */
    public String getAppType() {
        return "089802";
    }

    /**
     * 正在聊天的对象，空为没有
     */
    public void setActiveChat(String chatId, String chatType) {
        activeChatId = chatId;
        activeChatType = chatType;
    }

    /**
     * 正在显示的页面，空为没有
     */
    public void setActivePage(String page) {
        activePage = page;
    }

    class ActivityCallbacks implements ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (activity instanceof MBaseActivity) {
                activitys.add((MBaseActivity) activity);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activitys.remove(activity);
        }
    }
}
