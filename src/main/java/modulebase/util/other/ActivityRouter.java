/*
 * Builds intents for screens and system pages and starts them from the current activity when there
 * is one, otherwise from the application. Every start goes through startIntent, which adds the
 * new-task flag that a non-activity context needs.
 */
package modulebase.util.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

import java.io.Serializable;

import modulebase.common.utils.AppConfig;
import modulebase.ui.activity.AppApplication;

/**
 * Starts screens. String arguments travel as the extras "arg0".."argN", one bean as "bean".
 */
public class ActivityRouter {

    /**
     * AppConfig's current activity is preferred, so the new screen is started from it; the
     * application is only the fallback.
     */
    private static Context getContext() {
        Activity current = AppConfig.getInstance().getCurrentActivity();
        return current != null ? current : AppApplication.instance;
    }

    private static Intent buildIntent(Context context, Class<?> cls, Object bean, String... args) {
        Intent intent = new Intent(context, cls);
        if (bean != null) {
            // The cast requires a Serializable bean; any other type throws ClassCastException
            // here.
            intent.putExtra("bean", (Serializable) bean);
        }
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                // For example, args "a" and "b" give the extras arg0 = "a" and arg1 = "b".
                intent.putExtra("arg" + i, args[i]);
            }
        }
        return intent;
    }

    public static void startActivity(Class<?> cls, String... args) {
        startActivity(cls, null, args);
    }

    public static void startActivity(Class<?> cls, Object bean, String... args) {
        if (cls == null) {
            return;
        }
        Context context = getContext();
        startIntent(buildIntent(context, cls, bean, args));
    }

    /**
     * Brings the screen to the top, closing the screens above it.
     */
    public static void startActivityTop(Class<?> cls, String... args) {
        if (cls == null) {
            return;
        }
        Intent intent = buildIntent(getContext(), cls, null, args);
        // With both flags, an existing instance below is brought up and the screens above it
        // finish. That instance receives the intent in onNewIntent instead of being recreated.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startIntent(intent);
    }

    public static void startIntent(Intent intent) {
        Context context = getContext();
        if (!(context instanceof Activity)) {
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-activity context such as the application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Finishes every open screen of this class.
     */
    public static void closeActivity(Class<?> cls) {
        AppApplication.instance.closeActivity(cls);
    }

    /**
     * Opens the dialer with the number.
     */
    public static void callPhone(String phone) {
        // ACTION_DIAL only fills in the number; the user still places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        startIntent(intent);
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static void openNotificationSettings() {
        Context context = getContext();
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        // Names this app, so the settings page opens on its own notification options.
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        startIntent(intent);
    }

    public static void openAppSettings() {
        Context context = getContext();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
        startIntent(intent);
    }
}
