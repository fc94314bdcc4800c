package dranodor.ui.activity.know;

import android.os.Bundle;

import dranodor.R;

import modulebase.ui.action.MBaseNormalBar;

/**
 * 名医知道详情，arg0 为 id。MainApplication 以此名打开；代码中没有它的内容，只有标题栏和空内容
 */
public class MDocKnowDetailActivity extends MBaseNormalBar {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_view_list_swipe, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "名医知道");
        loadingSucceed(true, "暂无数据", false);
    }
}
