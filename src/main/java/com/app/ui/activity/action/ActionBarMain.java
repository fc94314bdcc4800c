/*
 * The main screen's title bar: once content is set, it colours the bar and sets the title 首页.
 * Subclasses can change the title and switch the right-hand button by tab. On login expiry it
 * clears user data.
 */
package com.app.ui.activity.action;

import android.view.View;
import android.widget.TextView;

import com.hztywl.hnyl.pat.R;

import modulebase.ui.action.MBaseNormalBar;

/**
 * 主页的标题栏：标题随tab变化，消息tab显示右侧按钮
 */
public class ActionBarMain extends MBaseNormalBar {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        setBarColor();
        setBarTitle("首页");
    }

    /**
     * 标题
     */
    protected void setBarTitle(String title) {
        setBarTvText(1, title);
    }

    /**
     * 按tab显示标题栏右侧按钮：消息tab（2）为“全部已读”
     */
    protected void onBarTypeShow(int tabPosition) {
        TextView rightTv = (TextView) findViewById(R.id.bar_right_tv);
        if (tabPosition == 2) {
            setBarTvText(2, getString(R.string.app_main_read_all));
            return;
        }
        // Every tab other than 2 hides the right view; tab 2 sets the read-all text but leaves
        // visibility to setBarTvText.
        rightTv.setVisibility(View.GONE);
    }

    /**
     * 登录失效：清除用户数据，页面收到 onLoginExit
     */
    protected void onLoginDataOut() {
        application.clearUserData();
    }
}
