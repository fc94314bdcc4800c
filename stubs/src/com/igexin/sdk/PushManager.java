/*
 * Stand-in for the Getui push SDK's com.igexin.sdk.PushManager (Getui serves it from its own
 * repository only, which is not reachable): the device's push service. There is no push channel
 * here, so the device never registers and has no client id, as the SDK reports before registration.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

/**
 * 个推推送
 */
public class PushManager {

    private static PushManager instance;

    public static PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    /**
     * Starts the push service.
     *
     * @param service the service class that receives the pushes
     */
    public void initialize(Context context, Class service) {
        context.startService(new Intent(context, service));
    }

    /**
     * The device's client id; null while the device is not registered, here always.
     */
    public String getClientid(Context context) {
        return null;
    }
}
