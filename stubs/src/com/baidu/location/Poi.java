/*
 * Stand-in for the Baidu location SDK's com.baidu.location.Poi (not served by any registry):
 * a point of interest near a located position. The app only holds these in lists
 * (LocationInfo.poiList) and reads none of their members.
 */
package com.baidu.location;

/**
 * 定位点附近的兴趣点
 */
public class Poi {
}
