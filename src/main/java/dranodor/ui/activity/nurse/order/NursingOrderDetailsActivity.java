package dranodor.ui.activity.nurse.order;

import android.os.Bundle;

import dranodor.R;

import modulebase.ui.action.MBaseNormalBar;

/**
 * 护理项目订单详情（推送打开）。MainApplication 以此名打开；代码中没有它的内容，只有标题栏和空内容
 */
public class NursingOrderDetailsActivity extends MBaseNormalBar {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_view_list_swipe, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "护理订单详情");
        loadingSucceed(true, "暂无数据", false);
    }
}
