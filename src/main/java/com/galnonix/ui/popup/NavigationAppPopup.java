/*
 * A popup that lists up to three map apps for navigation. updateVisibility shows each entry only
 * if its package name is in the given list. Tapping an entry dismisses the popup and reports
 * onPopupBack(11, n, null), where n is 1, 2 or 3 in the order of the three entries.
 */
package com.galnonix.ui.popup;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.galnonix.R;

import java.util.List;

import modulebase.ui.win.popup.BasePopup;

public class NavigationAppPopup extends BasePopup {
    private TextView baiduTv, tenxTv, gaodeTv;

    public NavigationAppPopup(Activity activity) {
        super(activity);
    }

    @Override
    protected void initView() {
        setLayout(R.layout.mmap_popup_navigation_app);

        baiduTv = (TextView) findViewById(R.id.baidu_tv);
        tenxTv = (TextView) findViewById(R.id.tenx_tv);
        gaodeTv = (TextView) findViewById(R.id.gaode_tv);
        baiduTv.setOnClickListener(this);
        tenxTv.setOnClickListener(this);
        gaodeTv.setOnClickListener(this);
    }

    /**
     * Needs a non-null list, and must run after initView has found the three text views.
     */
    public void updateVisibility(List<String>packages){
        baiduTv.setVisibility(packages.contains("com.baidu.BaiduMap")?View.VISIBLE:View.GONE);
        tenxTv.setVisibility(packages.contains("com.tencent.map")?View.VISIBLE:View.GONE);
        gaodeTv.setVisibility(packages.contains("com.autonavi.minimap")?View.VISIBLE:View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The popup is dismissed before any result is reported, whichever view was tapped.
        dismiss();
        int id = v.getId();
        if (id == R.id.baidu_tv) {
            onPopupBackListener.onPopupBack(11,1,null);

        } else if (id == R.id.tenx_tv) {
            onPopupBackListener.onPopupBack(11,2,null);

        } else if (id == R.id.gaode_tv) {
            onPopupBackListener.onPopupBack(11,3,null);

        }
    }



}
