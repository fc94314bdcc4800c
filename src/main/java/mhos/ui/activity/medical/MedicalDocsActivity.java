/*
 * Sets up a list screen titled 体检医生 and at once reports loading finished with the empty message
 * 暂无医生, so no request is ever made and no rows appear.
 */
package mhos.ui.activity.medical;

import android.os.Bundle;

import mhos.R;

import modulebase.ui.action.MBaseNormalBar;

/**
 * 体检医生：只由 MainApplication 的 key 打开，没有数据来源，显示为空
 */
public class MedicalDocsActivity extends MBaseNormalBar {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_view_list_swipe, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "体检医生");
        loadingSucceed(true, "暂无医生", false);
    }
}
