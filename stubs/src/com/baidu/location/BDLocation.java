/*
 * Stand-in for the Baidu location SDK's BDLocation (not served by any registry): one fix of the
 * device, with the address the SDK resolves for it. The stand-in device (LocationClient) reports
 * the fix of its setting.
 */
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位结果
 */
public class BDLocation {

    /** GPS fix */
    public static final int TypeGpsLocation = 61;
    /** no basis for a fix (no permission, no signal) */
    public static final int TypeCriteriaException = 62;

    private int locType;
    private double latitude;
    private double longitude;
    private float radius;
    private float direction;
    private String province;
    private String city;
    private String district;
    private String street;
    private String locationDescribe;
    private List<Poi> poiList = new ArrayList<Poi>();

    /**
     * A fix at a place.
     */
    public BDLocation(double latitude, double longitude, String province, String city, String district,
                      String street, String locationDescribe) {
        this.locType = TypeGpsLocation;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = 30f;
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
        this.locationDescribe = locationDescribe;
    }

    /**
     * No fix: a failure of the given type.
     */
    public BDLocation(int locType) {
        this.locType = locType;
        this.latitude = 4.9E-324;
        this.longitude = 4.9E-324;
    }

    public int getLocType() {
        return locType;
    }

    public String getLocTypeDescription() {
        return locType == TypeGpsLocation ? "gps location successful" : "location failed";
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * 详细地址：国家、省、市、区、街道
     */
    public String getAddrStr() {
        if (city == null) {
            return null;
        }
        return getCountry() + province + city + district + street;
    }

    public String getCountry() {
        return city == null ? null : "中国";
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }

    /**
     * The points of interest around the fix.
     */
    public List<Poi> getPoiList() {
        return poiList;
    }

    public void setPoiList(List<Poi> poiList) {
        this.poiList = poiList;
    }

    public float getRadius() {
        return radius;
    }

    public float getDirection() {
        return direction;
    }
}
