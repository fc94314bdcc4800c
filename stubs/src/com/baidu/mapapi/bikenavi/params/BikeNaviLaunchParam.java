/*
 * Stand-in for the Baidu map SDK's BikeNaviLaunchParam (not served by any registry): the start,
 * end and vehicle (1 bicycle) of a cycling route.
 */
package com.baidu.mapapi.bikenavi.params;

import com.baidu.mapapi.model.LatLng;

public class BikeNaviLaunchParam {

    private LatLng start;
    private LatLng end;
    private int vehicle;

    public BikeNaviLaunchParam stPt(LatLng start) {
        this.start = start;
        return this;
    }

    public BikeNaviLaunchParam endPt(LatLng end) {
        this.end = end;
        return this;
    }

    public BikeNaviLaunchParam vehicle(int vehicle) {
        this.vehicle = vehicle;
        return this;
    }
}
