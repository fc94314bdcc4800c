package mmine.ui.activity.plus;

import android.os.Bundle;

import mmine.R;

import modulebase.ui.action.MBaseNormalBar;

/**
 * 我的：服务包，未付款，付款成功。MainApplication 以此名打开；代码中没有它的内容，只有标题栏和空内容
 */
public class MMInePlusDetailActivity extends MBaseNormalBar {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_view_list_swipe, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "服务包详情");
        loadingSucceed(true, "暂无数据", false);
    }
}
