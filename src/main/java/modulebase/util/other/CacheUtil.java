package modulebase.util.other;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import modulebase.ui.activity.AppApplication;

/**
 * Local cache: texts in preferences, objects serialized to files.
 */
public class CacheUtil {

    public static final String LAUNCH_KEY = "launch_key";
    public static final String KEY_GUIDE = "key_guide";
    public static final String KEY_DOC_HOME = "key_doc_home";
    public static final String KEY_DOC_SEARCH_HISTORY = "key_doc_search_history";
    public static final String KEY_DOC_ADS = "key_doc_ads";
    public static final String KEY_PHONE = "key_phone";
    public static final String KEY_PASSWORD = "key_password";
    public static final String AREA_SAVED = "area_saved";
    /** The prices of a dept with several prices, as a String[]. */
    public static final String KEY_DEPT_PRICE = "key_dept_price";

    private static SharedPreferences getPreferences() {
        return AppApplication.instance.getSharedPreferences("cache_util", Context.MODE_PRIVATE);
    }

    /**
     * Returns null when nothing is stored under the key.
     */
    public static String get(String key) {
        return getPreferences().getString(key, null);
    }

    /**
     * Stores the text of the value; null is stored as "".
     */
    public static void put(String key, Object value) {
        String text = value == null ? "" : String.valueOf(value);
        getPreferences().edit().putString(key, text).commit();
    }

    private static File getObjectFile(String key) {
        File dir = new File(AppApplication.instance.getFilesDir(), "cache_objects");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, key);
    }

    /**
     * Stores a Serializable object; null removes it.
     */
    public static void saveObject(Object obj, String key) {
        File file = getObjectFile(key);
        if (obj == null) {
            file.delete();
            return;
        }
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(obj);
        } catch (Exception e) {
            LogUtil.log("CacheUtil", e.getMessage());
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                // closed anyway
            }
        }
    }

    /**
     * Returns null when nothing is stored or the stored object can't be read.
     */
    public static Object readObject(String key) {
        File file = getObjectFile(key);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            return in.readObject();
        } catch (Exception e) {
            LogUtil.log("CacheUtil", e.getMessage());
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                // closed anyway
            }
        }
    }
}
