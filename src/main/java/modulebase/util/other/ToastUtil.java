/*
 * Shows a short toast through the application context, skipping empty text and any call made
 * before the application instance exists.
 */
package modulebase.util.other;

import android.text.TextUtils;
import android.widget.Toast;

import modulebase.ui.activity.AppApplication;

/**
 * Short toasts; an empty text shows nothing.
 */
public class ToastUtil {

    public static void showToast(String msg) {
        if (TextUtils.isEmpty(msg) || AppApplication.instance == null) {
            return;
        }
        Toast.makeText(AppApplication.instance, msg, Toast.LENGTH_SHORT).show();
    }
}
