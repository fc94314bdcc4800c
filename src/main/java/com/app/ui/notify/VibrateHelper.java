/*
 * Lazily gets the system vibrator through the application context and plays a fixed pattern once,
 * cancelling any vibration already running first.
 */
package com.app.ui.notify;

import android.content.Context;
import android.os.Vibrator;

import modulebase.ui.activity.AppApplication;

public class VibrateHelper {

    private static VibrateHelper instance;
    private Vibrator vibrator;
    /**
     * Off/on milliseconds: wait 100, vibrate 500, wait 400, vibrate 500; the -1 repeat index below
     * plays it once.
     */
    private long[] vibratePattern = new long[]{100, 500, 400, 500};

    public static VibrateHelper getInstance() {
        if (instance == null) {
            instance = new VibrateHelper();
        }
        return instance;
    }

    public void vibrate() {
        if (vibrator == null) {
            vibrator = (Vibrator) AppApplication.context.getSystemService(Context.VIBRATOR_SERVICE);
        }
        vibrator.cancel();
        vibrator.vibrate(vibratePattern, -1);
    }

}
