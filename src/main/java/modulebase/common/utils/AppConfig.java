/*
 * Keeps the application context handed to init and, through lifecycle callbacks, the activity that
 * was most recently created or resumed. The getters read the version, package name and manifest
 * meta-data from that context and return null before init. Screen values come from the context's
 * display metrics, or from the system resources while no context is set. The instance is a lazily
 * created singleton, so init has to run before any value that depends on the package can be read.
 */
package modulebase.common.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;

/**
 * The app's own facts: version, package, manifest meta-data, screen size and the activity in
 * front. The application hands itself over with {@link #init(Application)}.
 */
public class AppConfig {
    /**
     * Created on first use and shared by every caller.
     */
    private static AppConfig instance;
    /**
     * Null until init; each getter checks it before using it.
     */
    private Context context;
    /**
     * Set on create and resume and cleared only when that same activity is destroyed.
     */
    private Activity currentActivity;

    public static AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    /**
     * Keeps the application and follows the activity that is in front.
     */
    public void init(Application application) {
        context = application;
        currentActivity = null;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Setting it on create makes a new activity current even before its first resume.
                currentActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Going back from B to A resumes A, which makes A current again.
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Destroying an activity that is not in front, for example A while B is shown,
                // leaves B current.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }
        });
    }

    /**
     * The activity in front, or null.
     */
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * The version name of the app, or null before init.
     */
    public String getVersion() {
        if (context == null) {
            return null;
        }
        try {
            // versionName comes from the package manager; a missing package gives null through the
            // catch.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public String getPackageName() {
        return context == null ? null : context.getPackageName();
    }

    /**
     * A value of the application's meta-data in the manifest, or null.
     */
    public String getMetaData(String key) {
        if (context == null) {
            return null;
        }
        try {
            // Without GET_META_DATA the returned info has no metaData bundle.
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing key gives null, and so does a value that the manifest stores as a number,
            // because getString returns only String values.
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public float dpToPx(float dp) {
        // For example, 16 dp at density 2.0 gives 32 px.
        return dp * getMetrics().density;
    }

    public float getScreenWidth() {
        return getMetrics().widthPixels;
    }

    public float getScreenHeight() {
        return getMetrics().heightPixels;
    }

    private DisplayMetrics getMetrics() {
        // Falls back to the system resources before init, so the screen getters still return
        // values.
        Resources res = context == null ? Resources.getSystem() : context.getResources();
        return res.getDisplayMetrics();
    }
}
