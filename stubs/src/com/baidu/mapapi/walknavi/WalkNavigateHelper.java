/*
 * Stand-in for the Baidu map SDK's walk navigation WalkNavigateHelper (not served by any
 * registry): the navigation engine. Its engine is native code of the map SDK, which is not here,
 * so the engine never starts: initNaviEngine reports engineInitFail on the main looper, and
 * routes are planned only with a started engine.
 */
package com.baidu.mapapi.walknavi;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.walknavi.adapter.IWEngineInitListener;
import com.baidu.mapapi.walknavi.adapter.IWRoutePlanListener;
import com.baidu.mapapi.walknavi.model.WalkRoutePlanError;
import com.baidu.mapapi.walknavi.params.WalkNaviLaunchParam;

/**
 * 步行导航
 */
public class WalkNavigateHelper {

    private static WalkNavigateHelper instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static WalkNavigateHelper getInstance() {
        if (instance == null) {
            instance = new WalkNavigateHelper();
        }
        return instance;
    }

    public void initNaviEngine(Activity activity, final IWEngineInitListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.engineInitFail();
            }
        });
    }

    public void routePlanWithParams(WalkNaviLaunchParam param, final IWRoutePlanListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRoutePlanFail(new WalkRoutePlanError());
            }
        });
    }
}
