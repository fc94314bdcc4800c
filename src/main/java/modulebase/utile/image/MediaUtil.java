package modulebase.utile.image;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Media store helpers.
 */
public class MediaUtil {

    /**
     * Lets the gallery find the saved picture.
     */
    public static void addToGallery(Context context, String filePath, String title) {
        MediaScannerConnection.scanFile(context, new String[]{filePath}, new String[]{"image/png"}, null);
    }
}
