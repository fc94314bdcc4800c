/*
 * Gets pictures for a screen from the system gallery or camera, copies them into the app's private
 * "photos" folder and returns them as ImageEntity items; it can also open a picture in the system
 * viewer. selectImages and takePhoto start the pick with REQUEST_SELECT or REQUEST_CAMERA. The
 * screen must then pass its onActivityResult arguments to onActivityResult here. That method
 * matches the request code, writes each picture to a new file from newFile and wraps the path. The
 * held activity supplies the intents, the content resolver and the files folder.
 */
package modulebase.utils.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.images.config.entity.ImageEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import modulebase.common.util.FileUtil;
import modulebase.util.other.ToastUtil;

/**
 * Picks pictures from the gallery or the camera for a screen, and shows pictures.
 * The screen hands its onActivityResult to this.
 */
public class PhotoManager {

    /**
     * Results are matched against these request codes; any other code makes onActivityResult
     * return null.
     */
    public static final int REQUEST_SELECT = 5001;
    public static final int REQUEST_CAMERA = 5002;
    private Activity activity;

    public PhotoManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Opens the gallery; more than one may be picked when max is above 1.
     */
    public void selectImages(int max, List<ImageEntity> selected) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // Only max is used, and only to allow picking more than one picture when it is above 1.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, max > 1);
        activity.startActivityForResult(intent, REQUEST_SELECT);
    }

    public void takePhoto() {
        // No output file is given, so the camera returns its picture as a Bitmap in the result
        // extras under "data", which onActivityResult reads.
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * The chosen pictures copied to the app's files; null when the result is not a picture
     * result or nothing was chosen.
     */
    public List<ImageEntity> onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or a missing result intent gives null, not an empty list.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return null;
        }
        List<ImageEntity> list = new ArrayList<ImageEntity>();
        if (requestCode == REQUEST_SELECT) {
            List<Uri> uris = new ArrayList<Uri>();
            // Several pictures arrive as ClipData, while a single one may come only through
            // getData, so both are checked.
            if (data.getClipData() != null) {
                for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                    uris.add(data.getClipData().getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            for (Uri uri : uris) {
                String path = copy(uri);
                // Pictures whose copy failed are dropped, so the list can be shorter than the
                // selection, or empty.
                if (path != null) {
                    list.add(entity(path));
                }
            }
            return list;
        }
        if (requestCode == REQUEST_CAMERA) {
            Object bitmap = data.getExtras() == null ? null : data.getExtras().get("data");
            // If the extra is not a Bitmap, the result is an empty list; if writing the JPEG
            // fails, the result is null.
            if (bitmap instanceof Bitmap) {
                File file = newFile();
                try {
                    OutputStream out = new FileOutputStream(file);
                    ((Bitmap) bitmap).compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.close();
                    list.add(entity(file.getAbsolutePath()));
                } catch (Exception e) {
                    return null;
                }
            }
            return list;
        }
        return null;
    }

    private ImageEntity entity(String path) {
        ImageEntity entity = new ImageEntity();
        // Both paths point at the local copy, not at the source picture.
        entity.imagePath = path;
        entity.imagePathSource = path;
        return entity;
    }

    private File newFile() {
        File dir = new File(activity.getFilesDir(), "photos");
        dir.mkdirs();
        long time = System.currentTimeMillis();
        File file = new File(dir, "IMG_" + time + ".jpg");
        // A name clash adds a counter: if IMG_<time>.jpg exists, IMG_<time>_1.jpg is tried, then
        // _2, and so on until a name is free.
        for (int i = 1; file.exists(); i++) {
            file = new File(dir, "IMG_" + time + "_" + i + ".jpg");
        }
        return file;
    }

    private String copy(Uri uri) {
        File file = newFile();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = activity.getContentResolver().openInputStream(uri);
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            // Copies in 8 KB chunks until read reports no more bytes.
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            in.close();
            out.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            // Any failure to open, read or write makes the copy return null.
            return null;
        } finally {
            // On the error path these calls close the streams; on success the streams were already
            // closed above.
            FileUtil.closeQuietly(in);
            FileUtil.closeQuietly(out);
        }
    }

    /**
     * Shows the picture at index with the viewer of the system.
     */
    public void previewImages(List<String> urls, int index) {
        // A null list or an index past the end does nothing. Only the picture at index is shown,
        // handed to the single-url overload.
        if (urls == null || index >= urls.size()) {
            return;
        }
        previewImages(urls.get(index), 0);
    }

    public void previewImages(String url, int index) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "image/*");
        // If no app can show the picture, startActivity throws and a "cannot view picture" toast
        // appears instead.
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.showToast("无法查看图片");
        }
    }
}
