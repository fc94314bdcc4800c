/*
 * Main screen of the app: a five-tab ViewPager whose pages, tab titles and icons are matched by
 * index. onCreate wires the pager to the tab indicator and starts background requests, location
 * and the launch-image check. It also registers for EventBus and offers a notification-settings
 * dialog when notifications are off. Switching tabs runs through onPageOption, which sends
 * logged-out users from tabs 1, 2 and 4 to the login screen and restores the previous tab. Unread
 * badges on tabs 1 and 2 are refreshed through onBack, both from EventBus and through direct calls
 * made by onLocalityMsg.
 */
package com.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;

import com.app.net.launch.LaunchManager;
import com.app.ui.activity.action.ActionBarMain;
import com.app.ui.view.tab.Tab;
import com.hztywl.hnyl.pat.R;
import com.library.baseui.utils.number.NumberUtil;
import com.library.baseui.utile.page.PageManager;
import com.galnonix.ui.location.LocationManager;

import java.util.ArrayList;

import maccount.ui.activity.account.MAccountLoginActivity;
import maccount.ui.message.MessageListPage;
import maccount.ui.pages.main.MessageMinePage;

import modulebase.util.other.ActivityRouter;
import modulebase.util.other.ToastUtil;
import modulebase.db.unread.UnreadMsgCount;
import modulebase.db.unread.UnreadMsgHelper;
import modulebase.net.msg.MsgFetcher;
import modulebase.net.service.request.RequestManager;
import modulebase.ui.adapter.MBasePageAdapter;
import modulebase.ui.event.PageEvent;
import modulebase.ui.pages.MBaseViewPage;
import modulebase.ui.win.dialog.HintDialog;

import dranodor.ui.pages.doc.DocHomePage;
import dranodor.ui.pages.doc.DocInformationPage;
import dranodor.ui.pages.doc.DocMinePage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @说明：app 主页面
 */
public class MainActivity extends ActionBarMain {

    private ViewPager viewPager;
    private Tab indicator;
    private MBasePageAdapter adapter;
    /**
     * Index order must match getView() and getIcon(): 0 home, 1 my doctor, 2 messages, 3 health, 4
     * mine.
     */
    private String[] title = {"首页", "我的医生", "消息", "健康", "我的"};//名称
    /**
     * Index of the last tab accepted by onPageOption; it is stored only after the login check
     * passes.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        viewPager = findViewById(R.id.view_pager);
        indicator = findViewById(R.id.view_pager_indicator);
        adapter = new MBasePageAdapter(getView());
        viewPager.setAdapter(adapter);
        indicator.setupWithViewPager(viewPager);
        indicator.setTabTxt(title);
        indicator.setIcon(getIcon());
        indicator.setTabMain();
        viewPager.addOnPageChangeListener(new PageChangeListener());
        RequestManager.getInstance().setContext(this).setType(1).request();
        // Fetches the launch-screen image metadata; repeated calls are ignored while one is in
        // flight.
        LaunchManager.getInstance().request();//启动图
        // Registered here and unregistered in onDestroy, which keeps the @Subscribe handler onBack
        // tied to this activity's lifetime.
        EventBus.getDefault().register(this);
        // Sets the badges right away instead of waiting for an event.
        onLocalityMsg();
        MsgFetcher.getInstance();//消息拉取
        LocationManager.getInstance().clearListeners();//定位
        LocationManager.getInstance().locate(this);//定位
        if (!ActivityRouter.isNotificationEnabled(this)) {//通知 判断
            onDialog(2);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        refreshIntent(intent);
        // The "arg0" extra selects the action. 1 logs the message page out, 2 handles a login on
        // another device, and 3 jumps to the "mine" tab. Any other value matches no case and does
        // nothing.
        switch (NumberUtil.parseInt(getStringExtra("arg0"))) {
            case 1:
                // Index 2 is MessageListPage in getView().
                adapter.pagers.get(2).onLoginExit();
                onLoginDataOut();
                break;
            case 2://其他设备登录
                ToastUtil.showToast("您的账号在另一部设备登录");
                onLoginDataOut();
                // After clearing login data, the login screen is opened on top.
                ActivityRouter.startActivityTop(application.getActivityClass("MAccountLoginActivity"));
                break;
            case 3://我的
                viewPager.setCurrentItem(4);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the application's active chat and page markers to empty strings whenever this
        // screen returns to the foreground.
        application.setActiveChat("", "");
        application.setActivePage("");
    }

    /**
     * 退出到首页显示
     */
    @Override
    protected void onLoginExit() {
        // Moves to the home tab before the pages are notified, so a tab that needs login is not
        // left showing.
        viewPager.setCurrentItem(0);
        ArrayList<MBaseViewPage> pagers = adapter.pagers;
        for (int i = 0; i < pagers.size(); i++) {
            pagers.get(i).onLoginExit();
        }
        onLocalityMsg();
    }

    @Override
    protected void onLoginNew() {
        ArrayList<MBaseViewPage> pagers = adapter.pagers;
        for (int i = 0; i < pagers.size(); i++) {
            pagers.get(i).onLoginNew();
        }
        onLocalityMsg();//刷新未读数
        // Runs after every page and the badges have been updated.
        application.onLoginSuccess();//登录成功
    }

    @Override
    protected void option() {
        ArrayList<MBaseViewPage> pagers = adapter.pagers;
        // The action applies only on the messages tab, whose page is a MessageListPage.
        if (position == 2) {
            ((MessageListPage) pagers.get(position)).readAll();
        }
    }

    private void onPageOption(int position) {
        // `this.position` still holds the tab being left here. Leaving tab 0 or 3 stops
        // PageManager.
        if (this.position == 0 || this.position == 3) {
            PageManager.getInstance().stop();
        }
        // 未登录时，需要登录的页面跳转登录并回到原页面
        if (!application.isLogin() && (position == 4 || position == 1 || position == 2)) {
            ActivityRouter.startActivity(MAccountLoginActivity.class);
            viewPager.setCurrentItem(this.position);
            return;
        }
        // Example: selecting 3 sets the title to "健康", shows the bar for index 3, and stores 3 as
        // the current tab.
        setBarTitle(title[position]);
        onBarTypeShow(position);
        this.position = position;
    }

    private void onLocalityMsg() {
        // Type 0 is the unread-count refresh handled in onBack; the class target makes isTarget
        // match this activity.
        PageEvent event = new PageEvent();
        event.type = 0;
        event.cls = MainActivity.class;
        // Called directly rather than posted, so the badges update at once on the calling thread.
        onBack(event);
    }

    /**
     * 动态设置 未读消息
     */
    private void setUnreadChat(int num, int messageCount, int consultCount) {
        // Tab 1 (my doctor) shows the doctor unread count, and tab 2 (messages) shows the message
        // unread count.
        indicator.countRest(1, num);
        indicator.countRest(2, messageCount);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PageEvent event) {
        // Events for other targets are ignored.
        if ((!event.isTarget(getClass().getName())))
            return;

        // `isLogin` comes from the base class. When logged out, both badges are cleared and the
        // database is not queried.
        if (!isLogin) {//如果没登录 未读数 0
            setUnreadChat(0, 0, 0);
            return;
        }
        //设置未读消息数
        if (event.type == 0) {
            UnreadMsgCount unreadMsgCount = UnreadMsgHelper.query();
            setUnreadChat(unreadMsgCount.getDocUnread(), unreadMsgCount.getMsgUnread(),
                    unreadMsgCount.getConsultUnread() + unreadMsgCount.getNoticeUnread());
        }
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // Every page selection, whether by swipe or by setCurrentItem, goes through the login
            // gate.
            onPageOption(arg0);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

    }

    private static final long PRESS_BACK_TIME = 2000;

    private long lastPressBackTime = 0;

    @Override
    public void onBackPressed() {
        long time = System.currentTimeMillis();
        // Two presses less than 2000 ms apart close the screen. Example: a press at 10000 after
        // one at 0 only shows the toast; the next at 11500 (1500 ms later) calls finish().
        if (time - lastPressBackTime < PRESS_BACK_TIME) {
            finish();
        } else {
            ToastUtil.showToast("再按一次退出");
        }
        // Updated on every press, so each toast starts a new 2-second window.
        lastPressBackTime = time;
    }

    /**
     * 添加页面
     */
    private ArrayList<MBaseViewPage> getView() {
        ArrayList<MBaseViewPage> pagers = new ArrayList<>();
        pagers.add(new DocHomePage(this));
        pagers.add(new DocMinePage(this));
        pagers.add(new MessageListPage(this));
        pagers.add(new DocInformationPage(this));
        pagers.add(new MessageMinePage(this));
        return pagers;
    }

    /**
     * 设置图标
     */
    private ArrayList<Integer> getIcon() {//图标
        ArrayList<Integer> icon = new ArrayList<>();
        icon.add(R.drawable.main_tab_icon_one);
        icon.add(R.drawable.main_tab_icon_two);
        icon.add(R.drawable.main_tab_icon_three);
        icon.add(R.drawable.main_tab_icon_four);
        icon.add(R.drawable.main_tab_icon_five);
        return icon;
    }


    //-------------------------------开启通知--------begin--------------------
    private HintDialog outLoginDialog;
    private int dType;

    /**
     * Builds the single HintDialog once and reuses it. `dType` records which prompt is showing so
     * onDialogBack can tell the buttons apart.
     */
    private void onDialog(int type) {
        dType = type;
        if (outLoginDialog == null) {
            outLoginDialog = new HintDialog(this);
            outLoginDialog.setMsgGravity(Gravity.CENTER);
            outLoginDialog.setOnDialogBackListener(this);
        }
        // Type 2 is the notification-permission prompt; its second button is "去开启".
        if (dType == 2) {
            outLoginDialog.setMsg("开启通知",
                    "为避免消息错过，请开启通知显示");
            outLoginDialog.setBtnsText("取消", "去开启");
            outLoginDialog.setCancelable(true);
        }
        outLoginDialog.show();
    }

    @Override
    public void onDialogBack(int dialogId, int button, String... data) {
        // For the notification prompt, button 2 opens the system notification settings.
        if (dType == 2 && button == 2) {
            ActivityRouter.openNotificationSettings();
            return;
        }
    }

    //-------------------------------开启通知------end---------------------
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate.
        EventBus.getDefault().unregister(this);
        RequestManager.getInstance().stop();
        ArrayList<MBaseViewPage> pagers = adapter.pagers;
        for (int i = 0; i < pagers.size(); i++) {
            // Lets each page release its own resources.
            pagers.get(i).onDestory();
        }
    }
}
