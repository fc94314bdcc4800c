/*
 * Carries one location result: place names, coordinates, nearby POIs, accuracy, direction and
 * time, all as public fields. setCityInfo fills the city name and code afterwards, and it gives
 * cityCode the same value as adCode.
 */
package com.galnonix.ui.bean;

import com.baidu.location.Poi;
import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * 定位结果；城市名称和编码由逆地址解析补上
 */
public class LocationInfo {
    public String province;
    //定位的城市
    public String city;
    //逆地址解析的城市
    public String cityName;
    public String cityCode;
    //行政区划编码
    public String adCode;
    public String district;
    public String street;
    public String locationDescribe;
    public String address;
    public LatLng latLng;
    public List<Poi> poiList;
    //精度，单位米
    public float radius;
    public float direction;
    //定位时间，单位秒
    public long locateTime;

    /**
     * 城市名称和行政区划编码；the city code is the adCode.
     */
    public void setCityInfo(String cityName, String adCode) {
        this.cityName = cityName;
        this.adCode = adCode;
        this.cityCode = adCode;
    }
}
