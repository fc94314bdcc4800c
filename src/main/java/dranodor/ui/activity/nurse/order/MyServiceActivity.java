package dranodor.ui.activity.nurse.order;

import android.os.Bundle;

import dranodor.R;

import modulebase.ui.action.MBaseNormalBar;

/**
 * 我的服务。MainApplication 以此名打开；代码中没有它的内容，只有标题栏和空内容
 */
public class MyServiceActivity extends MBaseNormalBar {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_view_list_swipe, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "我的服务");
        loadingSucceed(true, "暂无数据", false);
    }
}
