package modulebase.utile.other;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saves what a view shows as a picture.
 */
public class ViewSaveUtil {

    /**
     * Writes the view as a PNG named after fileName into the app's pictures folder; returns the
     * file path, or null when the save failed.
     */
    public static String saveView(View view, String fileName) {
        if (view == null || view.getWidth() == 0 || view.getHeight() == 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        File dir = view.getContext().getExternalFilesDir("Pictures");
        if (dir == null) {
            dir = view.getContext().getFilesDir();
        }
        dir.mkdirs();
        File file = new File(dir, fileName + ".png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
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
}
