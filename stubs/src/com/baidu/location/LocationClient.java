/*
 * Stand-in for the Baidu location SDK's LocationClient (not served by any registry, and the real
 * one needs the device's GPS and Baidu's location server): the device's location service. It
 * reports the fixed test position of its setting (setTestLocation; by default a street in Haikou)
 * to its listeners on the main looper, once for each start or restart. A setting of null stands
 * for a device that finds no fix (locType 62, no basis for a fix).
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 定位服务
 */
public class LocationClient {

    private static BDLocation testLocation = defaultLocation();

    private final List<BDAbstractLocationListener> listeners = new ArrayList<BDAbstractLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public LocationClient(Context context) {
    }

    private static BDLocation defaultLocation() {
        BDLocation location = new BDLocation(20.0442, 110.1999, "海南省", "海口市", "龙华区", "滨海大道", "在海口市龙华区滨海大道附近");
        location.setPoiList(Arrays.asList(new Poi("万绿园", "海南省海口市龙华区滨海大道"),
                new Poi("海口市人民公园", "海南省海口市龙华区东湖路"),
                new Poi("海南省第一人民医院", "海南省海口市秀英区长滨路1号")));
        return location;
    }

    /**
     * The position the device reports; null: no fix.
     */
    public static void setTestLocation(BDLocation location) {
        testLocation = location;
    }

    /**
     * Back to the default test position.
     */
    public static void resetTestLocation() {
        testLocation = defaultLocation();
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    /**
     * Locates again: the listeners hear the device's fix.
     */
    public void restart() {
        final BDLocation location = testLocation != null ? testLocation
                : new BDLocation(BDLocation.TypeCriteriaException);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (BDAbstractLocationListener listener : new ArrayList<BDAbstractLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }
}
