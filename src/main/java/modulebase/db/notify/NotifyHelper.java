package modulebase.db.notify;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

import modulebase.ui.activity.AppApplication;

/**
 * Keeps the notify id of each notification key.
 */
public class NotifyHelper {

    private static SharedPreferences getPreferences() {
        return AppApplication.instance.getSharedPreferences("notify_ids", Context.MODE_PRIVATE);
    }

    /**
     * Null when the key has no notification yet.
     */
    public static NotifyBean query(String key) {
        if (key == null || !getPreferences().contains(key)) {
            return null;
        }
        NotifyBean bean = new NotifyBean();
        bean.consultId = key;
        bean.notifyId = getPreferences().getInt(key, 0);
        return bean;
    }

    /**
     * The highest notify id given, 0 when none.
     */
    public static int getMaxId() {
        int max = 0;
        for (Map.Entry<String, ?> entry : getPreferences().getAll().entrySet()) {
            if (entry.getValue() instanceof Integer) {
                max = Math.max(max, (Integer) entry.getValue());
            }
        }
        return max;
    }

    public static void insert(NotifyBean bean) {
        if (bean.consultId == null) {
            return;
        }
        getPreferences().edit().putInt(bean.consultId, bean.notifyId).commit();
    }

    /**
     * The notice of the key has been read: its notification is taken away.
     */
    public static void setRead(Context context, String key) {
        NotifyBean bean = query(key);
        if (bean == null) {
            return;
        }
        ((AppApplication) context.getApplicationContext()).cancelNotify(context, bean.notifyId);
    }
}
