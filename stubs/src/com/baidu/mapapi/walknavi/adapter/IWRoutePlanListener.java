/*
 * Stand-in for the Baidu map SDK's IWRoutePlanListener (not served by any registry): hears how
 * the planning of a walk route went.
 */
package com.baidu.mapapi.walknavi.adapter;

import com.baidu.mapapi.walknavi.model.WalkRoutePlanError;

public interface IWRoutePlanListener {
    void onRoutePlanStart();

    void onRoutePlanSuccess();

    void onRoutePlanFail(WalkRoutePlanError error);
}
