/*
 * Stand-in for the Baidu map SDK's WalkNaviLaunchParam (not served by any registry): the start
 * and end of a walking route.
 */
package com.baidu.mapapi.walknavi.params;

import com.baidu.mapapi.model.LatLng;

public class WalkNaviLaunchParam {

    private LatLng start;
    private LatLng end;

    public WalkNaviLaunchParam stPt(LatLng start) {
        this.start = start;
        return this;
    }

    public WalkNaviLaunchParam endPt(LatLng end) {
        this.end = end;
        return this;
    }
}
