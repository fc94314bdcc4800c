/*
 * Starts walking (type 0) or riding (type 1) navigation in three steps through the platform's
 * navigation helpers. First the engine is initialised, then a route is planned from the start
 * point to the end point, and on success the matching guide activity is opened. The init listeners
 * carry the start and end points until the engine is ready. Engine and route failures are only
 * logged, and nothing is reported back to the caller.
 */
package com.galnonix.ui.navigation;

import android.app.Activity;

import com.baidu.mapapi.bikenavi.BikeNavigateHelper;
import com.baidu.mapapi.bikenavi.adapter.IBEngineInitListener;
import com.baidu.mapapi.bikenavi.adapter.IBRoutePlanListener;
import com.baidu.mapapi.bikenavi.model.BikeRoutePlanError;
import com.baidu.mapapi.bikenavi.params.BikeNaviLaunchParam;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.walknavi.WalkNavigateHelper;
import com.baidu.mapapi.walknavi.adapter.IWEngineInitListener;
import com.baidu.mapapi.walknavi.adapter.IWRoutePlanListener;
import com.baidu.mapapi.walknavi.model.WalkRoutePlanError;
import com.baidu.mapapi.walknavi.params.WalkNaviLaunchParam;
import com.galnonix.ui.activity.MNaviGuideBikeActivity;
import com.galnonix.ui.activity.MNaviGuideWalkActivity;

import modulebase.util.other.ActivityRouter;
import modulebase.util.other.LogUtil;

public class WalkNavigateManager {
    /**
     * Created by the first getInstance call and returned to every later caller.
     */
    private static WalkNavigateManager instance;

    private String TAG = "WalkNavigateManager";

    public static WalkNavigateManager getInstance() {
        if (instance == null) {
            instance = new WalkNavigateManager();
        }
        return instance;
    }

    /**
     * 开始算路，进行导航
     *
     * @param activity
     * @param type     类型（步行||骑行）
     * @param start    开始位置
     * @param end      结束位置
     */
    public void startNavigation(Activity activity, int type, LatLng start, LatLng end) {
        // Types other than 0 and 1 start nothing and give no feedback.
        if (type == 0) {//步行
            WalkNavigateHelper.getInstance().initNaviEngine(
                    activity,
                    new WalkEngineInitListener(start, end));
        }
        if (type == 1) {//骑行
            BikeNavigateHelper.getInstance().initNaviEngine(activity,
                    new BikeEngineInitListener(start, end));
        }
    }

    /**
     * 步行导航回调接口
     */
    class WalkRoutePlanListener implements IWRoutePlanListener {

        @Override
        public void onRoutePlanStart() {
            LogUtil.log(TAG, "开始算路");
        }

        @Override
        public void onRoutePlanSuccess() {
            LogUtil.log(TAG, "算路成功,跳转至诱导页面");
            // The guide activity is opened only after planning succeeds; it takes no parameters
            // from this class.
            ActivityRouter.startActivity(MNaviGuideWalkActivity.class);
        }

        @Override
        public void onRoutePlanFail(WalkRoutePlanError walkRoutePlanError) {
            // Failure is only logged, so the caller receives no signal.
            LogUtil.log(TAG, "算路失败");
        }
    }

    /**
     * 步行导航初始化监听
     */
    class WalkEngineInitListener implements IWEngineInitListener {
        /**
         * Held until the engine reports it is ready, then used for route planning.
         */
        private LatLng start;
        private LatLng end;

        public WalkEngineInitListener(LatLng start, LatLng end) {
            this.start = start;
            this.end = end;
        }

        @Override
        public void engineInitSuccess() {
            LogUtil.log(TAG, "引擎初始化成功");
            // Planning can only start after init succeeds, so it runs inside this callback.
            WalkNaviLaunchParam param = new WalkNaviLaunchParam()
                    .stPt(start)
                    .endPt(end);
            WalkNavigateHelper.getInstance().routePlanWithParams(param, new WalkRoutePlanListener());
        }

        @Override
        public void engineInitFail() {
            LogUtil.log(TAG, "引擎初始化失败");
        }
    }


    /**
     * 骑行导航回调接口
     */
    class BikeRoutePlanListener implements IBRoutePlanListener {

        @Override
        public void onRoutePlanStart() {
            LogUtil.log(TAG, "开始算路");
        }

        @Override
        public void onRoutePlanSuccess() {
            LogUtil.log(TAG, "算路成功,跳转至诱导页面");
            ActivityRouter.startActivity(MNaviGuideBikeActivity.class);
        }

        @Override
        public void onRoutePlanFail(BikeRoutePlanError bikeRoutePlanError) {
            LogUtil.log(TAG, "算路失败");
        }
    }


    /**
     * 骑行导航初始化监听
     */
    class BikeEngineInitListener implements IBEngineInitListener {
        private LatLng start;
        private LatLng end;

        public BikeEngineInitListener(LatLng start, LatLng end) {
            this.start = start;
            this.end = end;
        }

        @Override
        public void engineInitSuccess() {
            LogUtil.log(TAG, "引擎初始化成功");
            // Same start and end as walking, plus the vehicle value passed as written.
            BikeNaviLaunchParam param = new BikeNaviLaunchParam().stPt(start).endPt(end).vehicle(1);
            BikeNavigateHelper.getInstance().routePlanWithParams(param, new BikeRoutePlanListener());
        }

        @Override
        public void engineInitFail() {
            // Only logged; no route is planned and the caller is not told.
            LogUtil.log(TAG, "引擎初始化失败");
        }
    }
}
