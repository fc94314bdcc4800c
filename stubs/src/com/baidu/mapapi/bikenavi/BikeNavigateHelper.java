/*
 * Stand-in for the Baidu map SDK's bike navigation BikeNavigateHelper (not served by any
 * registry): the navigation engine. Its engine is native code of the map SDK, which is not here,
 * so the engine never starts: initNaviEngine reports engineInitFail on the main looper, and
 * routes are planned only with a started engine.
 */
package com.baidu.mapapi.bikenavi;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.bikenavi.adapter.IBEngineInitListener;
import com.baidu.mapapi.bikenavi.adapter.IBRoutePlanListener;
import com.baidu.mapapi.bikenavi.model.BikeRoutePlanError;
import com.baidu.mapapi.bikenavi.params.BikeNaviLaunchParam;

/**
 * 骑行导航
 */
public class BikeNavigateHelper {

    private static BikeNavigateHelper instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static BikeNavigateHelper getInstance() {
        if (instance == null) {
            instance = new BikeNavigateHelper();
        }
        return instance;
    }

    public void initNaviEngine(Activity activity, final IBEngineInitListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.engineInitFail();
            }
        });
    }

    public void routePlanWithParams(BikeNaviLaunchParam param, final IBRoutePlanListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRoutePlanFail(new BikeRoutePlanError());
            }
        });
    }
}
