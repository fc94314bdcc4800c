/*
 * Stand-in for the Baidu location SDK's BDAbstractLocationListener (not served by any registry):
 * hears each fix that LocationClient reports.
 */
package com.baidu.location;

/**
 * 定位结果监听
 */
public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
