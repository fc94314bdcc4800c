/*
 * Loads a picture off the main thread and puts it into an ImageView on the main thread. Each
 * public method only picks the size hint, corner radius or circle flag for load. load sets the
 * placeholder, tags the view with the address and hands decode to a small thread pool. decode
 * fetches web addresses over HTTP or reads a local file, optionally downsampled. The result is
 * posted back and shown only if the view still carries the same tag.
 */
package modulebase.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows images from a local file or a web address; the placeholder shows while loading, and stays
 * when the address is empty or the image can't be had.
 */
public class ImageLoader {

    /**
     * Three worker threads are shared by all loads; further requests wait in the pool's queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    /**
     * Posts to the main looper, since views may only be touched on the UI thread.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void loadImage(Context context, String url, int placeholderRes, ImageView iv) {
        load(context, url, placeholderRes, iv, 0, 0, 0, false);
    }

    /**
     * With rounded corners of the radius (dp).
     */
    public static void loadImage(Context context, String url, int placeholderRes, int cornerRadius, ImageView iv) {
        load(context, url, placeholderRes, iv, 0, 0, cornerRadius, false);
    }

    /**
     * Decoded at about the size w by h.
     */
    public static void loadImage(Context context, String url, int placeholderRes, ImageView iv, int w, int h) {
        load(context, url, placeholderRes, iv, w, h, 0, false);
    }

    public static void loadImage(Context context, String localPath, ImageView iv) {
        load(context, localPath, 0, iv, 0, 0, 0, false);
    }

    /**
     * A round avatar.
     */
    public static void loadAvatar(Context context, String url, int placeholderRes, ImageView iv) {
        load(context, url, placeholderRes, iv, 0, 0, 0, true);
    }

    /**
     * A chat picture; side is 1 for the patient's rows and 0 for the doctor's, both shown alike.
     */
    public static void loadChatImage(Context context, String pathOrUrl, int placeholderRes, ImageView iv, int side) {
        // Chat pictures are decoded near 400 by 400 and drawn with 4 dp corners.
        load(context, pathOrUrl, placeholderRes, iv, 400, 400, 4, false);
    }

    private static void load(final Context context, final String url, int placeholderRes, final ImageView iv,
                             final int w, final int h, final int radius, final boolean circle) {
        if (iv == null) {
            return;
        }
        // The tag records which address this view wants now; the posted result checks it before
        // showing anything.
        iv.setTag(url);
        // With 0, no placeholder is set, so the view keeps whatever it showed before.
        if (placeholderRes != 0) {
            iv.setImageResource(placeholderRes);
        }
        // A null or empty address leaves the placeholder in place and starts no work.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(url, w, h);
                // A failed fetch or decode changes nothing, so the placeholder stays.
                if (bitmap == null) {
                    return;
                }
                HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        // a recycled row may show another image by now
                        if (!url.equals(iv.getTag())) {
                            return;
                        }
                        if (radius == 0 && !circle) {
                            iv.setImageBitmap(bitmap);
                            return;
                        }
                        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
                        if (circle) {
                            drawable.setCircular(true);
                        } else {
                            // The radius is in dp, so it is scaled by density: 4 dp at density 3
                            // gives 12 px.
                            drawable.setCornerRadius(radius * context.getResources().getDisplayMetrics().density);
                        }
                        iv.setImageDrawable(drawable);
                    }
                });
            }
        });
    }

    private static Bitmap decode(String url, int w, int h) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        try {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // Allows ten seconds each for connecting and for reading; a timeout throws and
                // ends in null.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                InputStream in = connection.getInputStream();
                try {
                    // the bytes are read once, to measure the image and then to decode it
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                    byte[] data = out.toByteArray();
                    if (w > 0 && h > 0) {
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeByteArray(data, 0, data.length, options);
                        int sample = 1;
                        // Doubles the sample while both halved sides stay at or above the target,
                        // so the result is a power of two. For example, 1600 by 1200 with a 400 by
                        // 400 target gives 2, which decodes to 800 by 600.
                        while (options.outWidth / (sample * 2) >= w && options.outHeight / (sample * 2) >= h) {
                            sample *= 2;
                        }
                        options.inJustDecodeBounds = false;
                        options.inSampleSize = sample;
                    }
                    return BitmapFactory.decodeByteArray(data, 0, data.length, options);
                } finally {
                    // The stream is closed and the connection dropped whether decoding succeeds or
                    // throws.
                    in.close();
                    connection.disconnect();
                }
            }
            // A missing file gives null without any decode attempt.
            if (!new File(url).exists()) {
                return null;
            }
            if (w > 0 && h > 0) {
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(url, options);
                int sample = 1;
                // Uses the same doubling rule as for downloads, with sizes read from the file's
                // header only.
                while (options.outWidth / (sample * 2) >= w && options.outHeight / (sample * 2) >= h) {
                    sample *= 2;
                }
                options.inJustDecodeBounds = false;
                options.inSampleSize = sample;
            }
            return BitmapFactory.decodeFile(url, options);
        } catch (Exception e) {
            // Any exception, from the network or a file, ends as null, so the caller keeps the
            // placeholder.
            return null;
        }
    }
}
