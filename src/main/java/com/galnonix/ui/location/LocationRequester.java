/*
 * Asks for storage and location permissions, then starts one Baidu LocationClient for a single
 * high-accuracy fix in bd09ll coordinates. A permission result other than granted is reported as
 * code 1. A grant restarts the client and reports code 2. Each fix goes through parseLocation into
 * a LocationInfo and is reported as 3, or as 4 when there is no usable city. Location type 62 is
 * reported as 1. The client and its listener are created on the first grant and reused for every
 * later request.
 */
package com.galnonix.ui.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.baidu.mapapi.model.LatLng;
import com.galnonix.ui.bean.LocationInfo;

import java.util.List;

import modulebase.util.other.LogUtil;
import modulebase.utile.other.Permissions;
import modulebase.utile.other.PermissionUtil;

/**
 * 定位请求
 */
class LocationRequester {
    private String TAG = "LocationRun";

    /**
     * Built by getClient with the application context and kept for every later request.
     */
    private LocationClient client;

    public void requestLocation(Activity activity) {

        // The request code 900 and the permission list go to PermissionUtil; the result returns
        // through PermissionCallback.
        PermissionUtil.getInstance().requestPermissions(activity, new PermissionCallback(activity),
                900,
                new String[]{Permissions.STORAGE[0],Permissions.STORAGE[1],
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION});
    }

    class PermissionCallback implements PermissionUtil.OnPermissionListener {
        private Context context;

        private PermissionCallback(Context context) {
            this.context = context;
        }

        @Override
        public void onOpenSetting(boolean openSetting) {

        }

        @Override
        public void onPermissionResult(int code, int type) {
            switch (code) {
                case PermissionUtil.GRANTED://权限授予
                    // The application context keeps the client from holding the Activity. Restart
                    // starts a new single fix each time, since the scan span is 0.
                    getClient(context.getApplicationContext()).restart();
                    // Code 2 is sent right after the restart, before any fix, with null data.
                    if (callback != null) callback.onStatus(2, null);
                    break;
                // Any code other than GRANTED is treated as a denial.
                default:
                    //权限被拒绝
                    if (callback != null) callback.onStatus(1, null);

                    break;
            }
        }
    }

    private LocationClient getClient(Context context) {
        if (client != null) {
            return client;
        }
        client = new LocationClient(context);
        // The listener is registered only once, when the client is created, so repeated grants
        // never add duplicate listeners.
        client.registerLocationListener(new BaiduLocationListener());
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);//设置定位结果包含地址信息
        option.setIsNeedLocationDescribe(true);//设置定位结果包含位置信息描述
        option.setNeedDeviceDirect(true);//设置定位结果包含手机机头的方向
        option.setIsNeedLocationPoiList(true);//设置定位结果包含周围poi
        // Mode, coordinate type, single-shot span and GPS settings are added to the address and
        // POI options above.
        configure(option);
        client.setLocOption(option);
        return client;
    }

    private void configure(LocationClientOption option) {
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式：高精度
        option.setCoorType("bd09ll");//设置返回经纬度坐标类型：百度经纬度坐标
        option.setScanSpan(0);//设置发起定位请求的间隔，0代表单次定位
        option.setOpenGps(true);//设置使用gps
        option.setLocationNotify(true);//设置当GPS有效时按照1S/1次频率输出GPS结果
        option.setIgnoreKillProcess(false);//设置是否在stop的时候杀死定位进程
        option.SetIgnoreCacheException(false);//设置是否收集Crash信息
        // 5 * 60 * 1000 = 300000 milliseconds, five minutes.
        option.setWifiCacheTimeOut(5 * 60 * 1000);//首次启动定位时，若WiFi超出有效期，会先重新扫描WiFi，然后定位
        option.setEnableSimulateGps(false);//设置是否需要过滤GPS仿真结果
    }

    /**
     * Set by LocationManager. Each fix is dropped silently while it is null.
     */
    private LocationResultCallback callback;

    public void setCallback(LocationResultCallback callback) {
        this.callback = callback;
    }

    /**
     * 百度地图定位监听-- 自解析经纬度
     */
    class BaiduLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Parsed before the callback check, so parsing happens even when nobody receives the
            // result.
            LocationInfo data = parseLocation(bdLocation);
            if (callback == null) return;
            // Result: no usable data gives 4, or 1 when the location type is 62. Parsed data gives
            // 3.
            int code = 0;
            if (data == null) {
                code = 4;
                if (bdLocation != null) {
                    int locType = bdLocation.getLocType();
                    LogUtil.log("type:" + locType + " msg:" + bdLocation.getLocTypeDescription());
                    switch (locType) {
                        case 62://视为没有权限
                            code = 1;
                            break;
                    }
                }
            } else {
                LogUtil.log(TAG, "定位成功：" + data.city);
                code = 3;
            }
            if (code == 1) {
                callback.onStatus(code, null);
                return;
            }
            // Code 4 only occurs with null data, so both branches here send the code with the
            // parsed data.
            if (data == null) {
                callback.onStatus(4, null);
            } else {
                callback.onStatus(code, data);
            }

        }

        /**
         * 解析location
         */
        private LocationInfo parseLocation(BDLocation bdLocation) {
            LocationInfo data = null;
            // A null location yields null, which the caller reports as failure 4.
            if (bdLocation == null) return data;
            double lat = bdLocation.getLatitude();
            double lng = bdLocation.getLongitude();
            LatLng location = new LatLng(lat, lng);
            String address = bdLocation.getAddrStr();
            // The country is read but not stored.
            bdLocation.getCountry();
            String province = bdLocation.getProvince();
            String city = bdLocation.getCity();
            String district = bdLocation.getDistrict();
            String street = bdLocation.getStreet();
            String describe = bdLocation.getLocationDescribe();
            List<Poi> pois = bdLocation.getPoiList();
            data = new LocationInfo();
            data.province = province;
            data.city = city;
            data.district = district;
            data.street = street;
            data.locationDescribe = describe;
            data.address = address;
            data.latLng = location;
            data.poiList = pois;
            data.radius = bdLocation.getRadius();
            data.direction = bdLocation.getDirection();
            // Seconds since the epoch; LocationManager compares this against a one-day window in
            // seconds.
            data.locateTime = System.currentTimeMillis() / 1000;
            // Coordinates are already filled in, but a fix without a city is discarded and counts
            // as a failure.
            if (TextUtils.isEmpty(city)) {
                LogUtil.log(TAG, "定位监听-定位失败");
                data = null;
            }
            return data;
        }
    }


    interface LocationResultCallback {
        void onStatus(int code, LocationInfo data);
    }
}
