/*
 * Placeholder page: a back-enabled bar over the shared swipe-list layout, set straight to its
 * empty "no data" state without any request.
 */
package mhos.ui.activity.guide;

import android.os.Bundle;

import mhos.R;

import modulebase.ui.action.MBaseNormalBar;

/**
 * 首页功能23 打开的页面（用途未定），只有标题栏和空内容
 */
public class LeftHandActivity extends MBaseNormalBar {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_view_list_swipe, true);
        setBarColor();
        setBarBack();
        loadingSucceed(true, "暂无数据", false);
    }
}
