package modulebase.common.util;

import java.io.File;

import modulebase.ui.activity.AppApplication;

/**
 * Where the app keeps its files.
 */
public class PathUtil {

    /**
     * The cached splash image.
     */
    public static String getLaunchPath() {
        File dir = new File(AppApplication.instance.getFilesDir(), "launch");
        dir.mkdirs();
        return new File(dir, "launch.jpg").getAbsolutePath();
    }
}
