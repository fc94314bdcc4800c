package modulebase.util.other;

import android.util.Log;

/**
 * Debug log, written only while isDebug is on.
 */
public class LogUtil {

    public static boolean isDebug = false;
    private static final String TAG = "LogUtil";

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, Object msg) {
        if (isDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
