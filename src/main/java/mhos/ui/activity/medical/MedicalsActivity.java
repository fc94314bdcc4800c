package mhos.ui.activity.medical;

import android.os.Bundle;

import mhos.R;

import modulebase.ui.action.MBaseNormalBar;

/**
 * 我的体检：就诊人（bean）在医院（arg0 id，arg1 名称）的体检报告。体检中心的报告还没有接口，显示为空
 */
public class MedicalsActivity extends MBaseNormalBar {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_view_list_swipe, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "我的体检");
        loadingSucceed(true, "暂无体检报告", false);
    }
}
