/*
 * Shows the same guide layout as the cycling screen, under a title bar with a back button and the
 * title 步行导航.
 */
package com.galnonix.ui.activity;

import android.os.Bundle;

import com.galnonix.R;

/**
 * 步行导航：路线规划成功后的诱导页面
 */
public class MNaviGuideWalkActivity extends BaseMapActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mmap_activity_navi_guide);
        setBarBack();
        setBarTvText(1, "步行导航");
    }
}
