/*
 * Keeps one cached location fix and passes numbered status codes to named listeners.
 * LocationRequester reports permission and fix results into this manager. A successful fix
 * replaces locationData, and then every listener is notified. When a map-mode listener (getMode 2)
 * sees a fix without adCode, or nobody is listening, ReverseGeocoder is started once. Its result
 * comes back here as code 12 or 13 and is passed only to map-mode listeners. The locating flag
 * stops a second request from starting while one is in flight.
 */
package com.galnonix.ui.location;

import android.app.Activity;
import android.text.TextUtils;

import com.galnonix.ui.bean.LocationInfo;

import java.util.ArrayList;
import java.util.HashMap;

import modulebase.ui.activity.AppApplication;
import modulebase.util.other.LogUtil;

/**
 * 定位 管理器
 */
public class LocationManager {
    /**
     * Created by the first getInstance call and returned to every later caller.
     */
    private static LocationManager instance;
    /**
     * Null until the first code 3 arrives; before that, listeners may receive null data, for
     * example when permission is denied. Reverse geocoding writes city and adCode into this
     * object.
     */
    private LocationInfo locationData;
    private LocationRequester requester;
    private ReverseGeocoder reverseGeocoder;
    /**
     * Keyed by name, so adding a callback under an existing name replaces the earlier one.
     */
    private HashMap<String, LocationCallback> listeners;
    /**
     * Set by locate and cleared by codes 1, 3 and 4. Code 2 leaves it set.
     */
    private boolean locating = false;
    private String TAG = "LocationManager";

    public static LocationManager getInstance() {
        if (instance == null) {
            instance = new LocationManager();
        }
        return instance;
    }

    private LocationManager() {
        listeners = new HashMap<>();
        requester = new LocationRequester();
        // Requester results update the flag and cache, then are passed to notifyListeners
        // unchanged.
        requester.setCallback(new LocationRequester.LocationResultCallback() {
            @Override
            public void onStatus(int code, LocationInfo data) {
                switch (code) {
                    case 1://没有权限
                        locating = false;
                        break;
                    case 3://定位成功
                        locating = false;
                        // The previous adCode and city are handed to the new fix through setCityInfo
                        // only when it has no adCode of its own and is in the same city.
                        String prevAdCode = "";
                        String prevCity = "";
                        // Example: cached fix has city "A" and adCode "X", and the new fix has
                        // city "A" and no adCode; the new fix gets "X". If the city differs, the
                        // new fix keeps its empty adCode.
                        if (locationData != null && data != null && TextUtils.isEmpty(data.adCode)
                                && TextUtils.equals(locationData.city, data.city)) {
                            prevAdCode = locationData.adCode;
                            prevCity = locationData.city;
                        }
                        // The new fix always replaces the cache, even when no adCode is carried
                        // over.
                        locationData = data;
                        if (!TextUtils.isEmpty(prevAdCode)) {
                            locationData.setCityInfo(prevCity, prevAdCode);//保存上一次城市编码
                        }
                        break;
                    case 4://定位失败
                        locating = false;
                        break;
                }
                // Runs for every code, including 2, which goes to listeners without touching
                // locating.
                notifyListeners(code);
            }
        });
        reverseGeocoder = new ReverseGeocoder();
        // Reverse geocoding is started only from notifyListeners after a code 3, so locationData
        // is already set when a result arrives.
        reverseGeocoder.setCallback(new ReverseGeocoder.ReverseGeocoderCallback() {
            @Override
            public void onResult(int code,String city, String adcode) {
                switch (code){
                    case 12://逆地址解析成功
                        locationData.setCityInfo(city, adcode);
                        if(TextUtils.isEmpty(locationData.adCode)){
                            // A reply without an adcode is reported as failure 13, even though the
                            // request succeeded.
                            code=13;
                        }
                        notifyListeners(code);
                        break;
                    default:
                        // Covers 11 (sent before the request) and 13. notifyListeners has no case
                        // for 11, so that code reaches no listener.
                        notifyListeners(code);
                        break;
                }
            }
        });
    }
    /**
     * 添加 监听
     */
    public void addListener(String listenerName, LocationCallback callback) {
        LogUtil.log(TAG,"加入监听："+listenerName+" 回调==null？"+(callback==null));
        // A null callback is dropped, so any callback already stored under that name stays.
        if (callback == null) return;
        listeners.put(listenerName, callback);
    }
    /**
     * 清空监听
     */
    public void clearListeners(){
        listeners.clear();
    }

    /**
     * 取消 监听
     */
    public void removeListener(String listenerName) {
        LogUtil.log(TAG,"取消监听"+listenerName);
        listeners.remove(listenerName);
    }

    /**
     * 定位管理
     */
    public void startLocation(Activity context) {
        long lastTime = locationData == null ? 0 : locationData.locateTime;
        // The cached fix is fresh while less than a day old (locateTime is in seconds). With no
        // fix, lastTime is 0, so a new location is always requested.
        boolean isFresh = System.currentTimeMillis() / 1000 - lastTime < 24 * 60 * 60;//单位：秒
        if (isFresh) {//有效的
            // Listeners get the cached fix as a success. A map-mode listener whose cached fix
            // lacks adCode starts another reverse geocode.
            notifyListeners(3);
            return;
        }
        locate(context);
    }

    /**
     * 定位
     *
     * @param context
     */
    public void locate(Activity context) {
        // A call made while a request is in flight is dropped; that caller still hears the result
        // through its listener.
        if (locating) return;
        locating = true;
        requester.requestLocation(context);
    }

    /**
     * 结果回调
     */
    private void notifyListeners(int code) {
        boolean reverse = false;
        // Iterates over a copy of the keys, so a callback may add or remove listeners without
        // breaking the loop. The order across listeners follows HashMap and is not fixed.
        for (String name : new ArrayList<String>(listeners.keySet())) {
            LocationCallback callback = listeners.get(name);
            if (callback == null) {
                LogUtil.log(TAG,"没有监听"+name);
                continue;
            }
            LogUtil.log(TAG,"监听回调："+name);
            int type=callback.getMode();//获取类型
            switch (code) {
                case 1://没有权限
                    callback.onStatus(code,locationData);
                    // A denial is delivered as 1 and then as 4, so a listener that only handles
                    // failure still ends.
                    callback.onStatus(4,locationData);//视为定位失败
                    break;
                case 2://已授权，开始定位
                case 4://定位失败
                    callback.onStatus(code, locationData);
                    break;
                case 3://定位成功
                    callback.onStatus(code,locationData);
                    if(type==2){//地图模式是否进行逆地址解析
                        if(TextUtils.isEmpty(locationData.adCode)){
                            reverse=true;
                            // 11 tells the map listener that a city code is still coming. 12 means
                            // adCode is already present and no request is made for it.
                            callback.onStatus(11,locationData);
                        }else{
                            callback.onStatus(12,locationData);
                        }
                    }
                    break;
                case 12://逆地址解析成功
                case 13://逆地址解析失败
                    // Listeners not in map mode never see 12 or 13.
                    if(type==2){//地图模式
                        callback.onStatus(code,locationData);
                    }
                    break;
            }
        }
        /*
        定位成功，且没有监听、且没有获取到城市编码，这时候，进行逆地址解析
         */
        if(code==3&&listeners.size()==0&&TextUtils.isEmpty(locationData.adCode)){
            // With no listeners, the results 12 and 13 reach nobody, but the adCode is still
            // stored in the cached fix for later callers.
            reverse=true;
        }
        if(reverse){
            // Runs at most once per notification, however many map-mode listeners asked for it.
            reverseGeocoder.reverseGeocode(AppApplication.context,locationData.latLng);
        }
    }

    /**
     * 定位回调
     */
    public interface LocationCallback {
        /**
         * 类型
         * @return  2：地图模式，需要逆地址解析的结果
         */
        int getMode();
        /**
         * Codes: 1 no permission, 2 permission granted and locating, 3 success, 4 failure, 11
         * reverse geocoding pending, 12 city code available, 13 reverse geocoding failed.
         */
        void onStatus(int code, LocationInfo data);
    }


}
