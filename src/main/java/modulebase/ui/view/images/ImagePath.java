package modulebase.ui.view.images;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A picture of a photo grid: its local file, its address once uploaded and the id that the
 * server gave the upload.
 */
public class ImagePath implements Serializable {
    /** local file path */
    public String path;
    /** address of the uploaded picture */
    public String url;
    /** attachment id of the upload */
    public String urlId;

    /**
     * The address to show: the uploaded one, else the local file.
     */
    public String getShowUrl() {
        return TextUtils.isEmpty(url) ? path : url;
    }
}
