/*
 * Layers a centre-cropped image that fills the frame under a centred progress ring, which starts
 * hidden. Callers switch the ring on and off with showLoading and hideLoading, or with
 * startLoading and stopLoading, which do the same. They load pictures either through
 * setImageResource or by taking the ImageView itself.
 */
package modulebase.ui.view.images;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * A picture with a progress ring over it while it uploads.
 */
public class ImageLoadingView extends FrameLayout {
    private ImageView imageView;
    private ProgressBar progressBar;

    public ImageLoadingView(Context context) {
        this(context, null);
    }

    public ImageLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context);
        // GONE rather than INVISIBLE, so the ring takes no part in layout until showLoading is
        // called.
        progressBar.setVisibility(GONE);
        // Added after the image, so FrameLayout draws the ring on top of the picture.
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
    }

    public void showLoading() {
        progressBar.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        progressBar.setVisibility(GONE);
    }

    public void startLoading() {
        showLoading();
    }

    public void stopLoading() {
        hideLoading();
    }
}
