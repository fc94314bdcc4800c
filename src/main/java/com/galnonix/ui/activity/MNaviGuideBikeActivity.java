/*
 * Shows the navigation guide layout under a title bar with a back button and the title 骑行导航, and
 * adds no other behaviour.
 */
package com.galnonix.ui.activity;

import android.os.Bundle;

import com.galnonix.R;

/**
 * 骑行导航：路线规划成功后的诱导页面
 */
public class MNaviGuideBikeActivity extends BaseMapActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mmap_activity_navi_guide);
        setBarBack();
        setBarTvText(1, "骑行导航");
    }
}
