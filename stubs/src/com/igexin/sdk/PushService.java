/*
 * Stand-in for the Getui push SDK's com.igexin.sdk.PushService (Getui's own repository is not
 * reachable): the service that holds the push connection. Here there is no push channel, so it
 * binds nothing and stops as soon as it is started.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 个推推送服务
 */
public class PushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
