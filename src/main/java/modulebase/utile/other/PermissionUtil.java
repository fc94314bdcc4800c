/*
 * Checks runtime permissions and, when any is missing, asks the system through a fragment with no
 * view that is attached to the activity. The fragment receives the system's answer, folds the
 * per-permission results into one code and passes it to the listener stored for the latest
 * request. showPermissionHint explains the need and can open the app's settings page.
 */
package modulebase.utile.other;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permissions. The answer code is 0 when granted, 3 when denied for good ("don't ask
 * again"), 1 when denied.
 */
public class PermissionUtil {

    public static final int GRANTED = 0;
    public static final int DENIED = 1;
    public static final int DENIED_FOREVER = 3;
    private static final String FRAGMENT_TAG = "permission_fragment";
    /**
     * Created lazily on the first call and shared after that.
     */
    private static PermissionUtil instance;

    public static PermissionUtil getInstance() {
        if (instance == null) {
            instance = new PermissionUtil();
        }
        return instance;
    }

    /**
     * Answers at once when all are granted, else asks through a fragment without a view.
     */
    public void requestPermissions(Activity activity, OnPermissionListener listener, int requestCode,
                                   String[] permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            // One missing permission is enough to request the whole array, granted ones included.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        // An activity that is not a FragmentActivity has no support fragment manager, so it gets
        // DENIED at once, without a system dialog.
        if (granted || !(activity instanceof FragmentActivity)) {
            listener.onPermissionResult(granted ? GRANTED : DENIED, requestCode);
            return;
        }
        android.support.v4.app.FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
        PermissionFragment fragment = (PermissionFragment) manager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new PermissionFragment();
            // commitNow attaches the fragment at once, so the requestPermissions call below runs
            // on an attached fragment.
            manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        }
        // The single shared fragment keeps only the listener of the latest request.
        fragment.listener = listener;
        fragment.requestPermissions(permissions, requestCode);
    }

    /**
     * Tells why the permission is needed and offers the app's settings.
     */
    public void showPermissionHint(int type, final Activity activity, String msg) {
        new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + activity.getPackageName()));
                        // Opens this app's details page in the system settings.
                        activity.startActivity(intent);
                    }
                }).show();
    }

    /**
     * Receives the answer of the system dialog.
     */
    public static class PermissionFragment extends Fragment {

        private OnPermissionListener listener;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            // Starts as granted and only gets worse as denials are found.
            int code = GRANTED;
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    continue;
                }
                // no rationale after a denial means "don't ask again"
                boolean forever = !shouldShowRequestPermissionRationale(permissions[i]);
                // DENIED_FOREVER wins over DENIED in any order. A denial with rationale followed
                // by one without gives 3, and the reverse order also gives 3.
                code = forever ? DENIED_FOREVER : (code == DENIED_FOREVER ? code : DENIED);
            }
            if (grantResults.length == 0) {
                // An empty result, as when the request is interrupted, counts as denied.
                code = DENIED;
            }
            if (listener != null) {
                listener.onPermissionResult(code, requestCode);
            }
        }
    }

    public interface OnPermissionListener {
        /**
         * @param code 0 granted, 3 denied for good, else denied
         * @param type the request code
         */
        void onPermissionResult(int code, int type);

        void onOpenSetting(boolean openSetting);
    }
}
