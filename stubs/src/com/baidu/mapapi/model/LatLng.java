/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.model.LatLng (not served by any registry):
 * a plain latitude/longitude pair.
 */
package com.baidu.mapapi.model;

/**
 * 经纬度
 */
public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
