/*
 * Shows the way from the current location to a destination given in the extras arg0 (name), arg1
 * (latitude) and arg2 (longitude). A successful location fills the start point and its label. The
 * navigation button opens a popup refreshed from the installed packages, and the choice made there
 * builds a deep link for Baidu, Tencent or Amap. The walk and bike buttons pass start and end to
 * WalkNavigateManager with mode 0 or 1.
 */
package com.galnonix.ui.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.galnonix.R;
import com.galnonix.ui.bean.LocationInfo;
import com.galnonix.ui.navigation.WalkNavigateManager;
import com.galnonix.ui.popup.NavigationAppPopup;

import java.util.ArrayList;
import java.util.List;

import modulebase.util.other.ActivityRouter;

/**
 * 地图：从定位点到目的地（arg0 名称，arg1 纬度，arg2 经度），用已安装的地图应用导航，或步行、骑行导航
 */
public class MMapActivity extends BaseMapActivity {

    private TextView locationTv;
    private NavigationAppPopup navigationPopup;
    /**
     * Null until a location succeeds; walking and cycling use whatever it holds at tap time.
     */
    private LatLng start;
    private LatLng end;
    private String endName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mmap_activity_map);
        setBarBack();
        setBarTvText(1, "地图");
        endName = getStringExtra("arg0");
        // A missing or non-numeric coordinate throws a runtime exception, which leaves end null
        // and disables app navigation in onPopupBack.
        try {
            end = new LatLng(Double.parseDouble(getStringExtra("arg1")), Double.parseDouble(getStringExtra("arg2")));
        } catch (RuntimeException e) {
            end = null;
        }
        locationTv = (TextView) findViewById(R.id.location_tv);
        ((TextView) findViewById(R.id.destination_tv)).setText(endName);
        findViewById(R.id.navigation_tv).setOnClickListener(this);
        findViewById(R.id.walk_tv).setOnClickListener(this);
        findViewById(R.id.bike_tv).setOnClickListener(this);
        startLocate();
    }

    @Override
    protected void onLocation(int status, LocationInfo info) {
        if (status == 3) {
            start = info.latLng;
            locationTv.setText(info.address);
        } else if (status == 4) {
            locationTv.setText("定位失败");
        }
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.navigation_tv) {
            // The popup is built once and reused, and each opening refreshes what it offers.
            if (navigationPopup == null) {
                navigationPopup = new NavigationAppPopup(this);
                navigationPopup.setOnPopupBackListener(this);
            }
            List<String> packages = new ArrayList<String>();
            // Gathers every installed package name so that the popup can update which map app
            // entries it shows.
            for (PackageInfo info : getPackageManager().getInstalledPackages(0)) {
                packages.add(info.packageName);
            }
            navigationPopup.updateVisibility(packages);
            navigationPopup.showLocation(Gravity.BOTTOM);
        } else if (id == R.id.walk_tv) {
            WalkNavigateManager.getInstance().startNavigation(this, 0, start, end);
        } else if (id == R.id.bike_tv) {
            WalkNavigateManager.getInstance().startNavigation(this, 1, start, end);
        }
    }

    @Override
    public void onPopupBack(int type, int position, Object obj) {
        // Only popup type 11 is handled, and nothing opens without a destination.
        if (type != 11 || end == null) {
            return;
        }
        String uri;
        switch (position) {
            case 1://百度地图
                // The Baidu link uses bd09ll coordinates and driving mode; the name is URI-encoded
                // so characters such as spaces or & cannot break the query.
                uri = "baidumap://map/direction?destination=latlng:" + end.latitude + "," + end.longitude
                        + "|name:" + Uri.encode(endName) + "&coord_type=bd09ll&mode=driving";
                break;
            case 2://腾讯地图
                uri = "qqmap://map/routeplan?type=drive&to=" + Uri.encode(endName) + "&tocoord=" + end.latitude + ","
                        + end.longitude;
                break;
            // Any position other than 1 or 2 falls through to Amap.
            default://高德地图
                uri = "androidamap://route?sourceApplication=" + getPackageName() + "&dlat=" + end.latitude
                        + "&dlon=" + end.longitude + "&dname=" + Uri.encode(endName) + "&dev=0&t=0";
                break;
        }
        // The view intent opens whichever installed app handles the link's scheme.
        ActivityRouter.startIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }
}
