/*
 * Base for map screens. onCreate registers with PermissionReceiver, and startLocate adds a
 * listener to LocationManager, keyed by the subclass's class name, and starts locating. Each
 * status reaches the overridable onLocation, and getPlaces turns a result into the located point
 * followed by its nearby POIs. onDestroy removes the listener and unregisters, so a subclass that
 * overrides it must call super.
 */
package com.galnonix.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.location.Poi;
import com.galnonix.ui.bean.AddressBean;
import com.galnonix.ui.bean.LocationInfo;
import com.galnonix.ui.location.LocationManager;
import com.galnonix.ui.permission.PermissionReceiver;

import java.util.ArrayList;
import java.util.List;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.util.other.ToastUtil;

/**
 * 地图页面的基类：听百度地图的key验证结果（PermissionReceiver），定位后由 onLocation 给出结果
 */
public class BaseMapActivity extends MBaseNormalBar {

    /**
     * Set only once startLocate runs; onDestroy uses it to tell whether a listener was added.
     */
    private String tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PermissionReceiver.getInstance().register(this);
    }

    /**
     * 百度地图key验证失败
     */
    public void onInitError() {
        ToastUtil.showToast("地图key验证失败");
    }

    /**
     * 开始定位
     */
    protected void startLocate() {
        // The key is the concrete subclass's name, not this base class.
        tag = getClass().getName();
        LocationManager.getInstance().addListener(tag, new LocationListener());
        LocationManager.getInstance().startLocation(this);
    }

    /**
     * 定位状态：1 没有权限，2 开始定位，3 定位成功，4 定位失败
     */
    protected void onLocation(int status, LocationInfo info) {
    }

    /**
     * 定位点和附近的地点
     */
    protected List<AddressBean> getPlaces(LocationInfo info) {
        List<AddressBean> places = new ArrayList<AddressBean>();
        AddressBean here = new AddressBean();
        // Uses the location description when present and falls back to the street, e.g. an empty
        // description gives the street name.
        here.name = TextUtils.isEmpty(info.locationDescribe) ? info.street : info.locationDescribe;
        here.address = info.address;
        places.add(here);
        // Without nearby POIs the list holds only the located point.
        if (info.poiList == null) {
            return places;
        }
        for (Poi poi : info.poiList) {
            AddressBean place = new AddressBean();
            place.name = poi.getName();
            place.address = poi.getAddr();
            places.add(place);
        }
        return places;
    }

    @Override
    protected void onDestroy() {
        if (tag != null) {
            LocationManager.getInstance().removeListener(tag);
        }
        PermissionReceiver.getInstance().unregister(this);
        super.onDestroy();
    }

    class LocationListener implements LocationManager.LocationCallback {

        @Override
        public int getMode() {
            return 1;
        }

        @Override
        public void onStatus(int code, LocationInfo data) {
            // Status 1, no permission, shows a toast here and then still reaches onLocation like
            // every other status.
            if (code == 1) {
                ToastUtil.showToast("没有权限不能定位");
            }
            onLocation(code, data);
        }
    }
}
