/*
 * Fills a horizontal row with square thumbnails, rebuilding all children on each setImages call.
 * Each side is 70dp with a gap of a seventh of that after it. Local paths load without a
 * placeholder, while addresses show the default banner until they load.
 */
package modulebase.ui.view.images;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import modulebase.util.image.ImageLoader;
import res.R;

/**
 * A row of pictures.
 */
public class ImagesLayout extends LinearLayout {

    public ImagesLayout(Context context) {
        this(context, null);
    }

    public ImagesLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Shows the first maxCount pictures.
     *
     * @param isLocal true: the strings are local file paths, else addresses
     */
    public void setImages(Activity activity, ArrayList<String> images, int maxCount, boolean isLocal) {
        // Old thumbnails are cleared first, so repeated calls replace rather than append; a null
        // list leaves the row empty.
        removeAllViews();
        if (images == null) {
            return;
        }
        // 70dp in pixels, so at density 3 this is 210px and the right margin below is 30px.
        int size = (int) (70 * activity.getResources().getDisplayMetrics().density);
        // Stops at the smaller of the list size and maxCount, so a maxCount of 0 or less shows
        // nothing.
        for (int i = 0; i < images.size() && i < maxCount; i++) {
            ImageView iv = new ImageView(activity);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LayoutParams params = new LayoutParams(size, size);
            params.rightMargin = size / 7;
            addView(iv, params);
            if (isLocal) {
                ImageLoader.loadImage(activity, images.get(i), iv);
            } else {
                ImageLoader.loadImage(activity, images.get(i), R.drawable.mbase_banner_default, iv);
            }
        }
    }
}
