/*
 * Multi-image upload area. initPhotoView puts a four-column grid with an add button into the
 * layout's photo_more_ll container; the add button offers camera or gallery, and the picked
 * results reach onImages through onActivityResult. Each picked image gets a cell and starts its
 * own upload through one shared FileUploader. onBack matches each result to its cell by local
 * path, keeping successes with their server id and url and removing failures. The images list, the
 * grid cells before the add button, and loadingViews for uploads in flight change together, capped
 * at nine images.
 */
package modulebase.ui.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import com.images.config.entity.ImageEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import modulebase.net.res.loading.AttaRes;
import modulebase.net.upload.FileUploader;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.view.images.ImageLoadingView;
import modulebase.ui.view.images.ImagePath;
import modulebase.ui.win.dialog.DialogCallback;
import modulebase.ui.win.dialog.HintDialog;
import modulebase.util.image.ImageLoader;
import modulebase.utils.photo.PhotoManager;

import res.R;

/**
 * 多图上传：页面布局中 id 为 photo_more_ll 的容器显示图片和添加按钮，选择的图片逐张上传
 */
public class MBasePhotoMoreActivity extends MBaseNormalBar {

    /** 最多的图片数 */
    private static final int MAX_COUNT = 9;
    private GridLayout photoGl;
    private TextView photoAddTv;
    private List<ImagePath> images = new ArrayList<ImagePath>();
    /** Cells of the uploads in flight, by local path. */
    private Map<String, ImageLoadingView> loadingViews = new HashMap<String, ImageLoadingView>();
    private PhotoManager imageManager;
    private FileUploader uploader;

    /**
     * 初始化图片区域
     */
    protected void initPhotoView() {
        // Must run before onImages or setImageShow, since both add cells to photoGl.
        ViewGroup photoView = (ViewGroup) findViewById(R.id.photo_more_ll);
        photoGl = new GridLayout(this);
        photoGl.setColumnCount(4);
        photoView.addView(photoGl);
        photoAddTv = new TextView(this);
        photoAddTv.setText("+ 添加");
        photoAddTv.setGravity(Gravity.CENTER);
        photoAddTv.setBackgroundResource(R.drawable.mbase_photo_add);
        photoAddTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPhotoOption();
            }
        });
        // The add button is the first child, and it stays last because new cells are inserted
        // before it.
        photoGl.addView(photoAddTv, getCellParams());
    }

    private GridLayout.LayoutParams getCellParams() {
        // 70 dp in pixels: at density 3 this is 210 px, with a 21 px margin on each side.
        int size = (int) (70 * getResources().getDisplayMetrics().density);
        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        params.width = size;
        params.height = size;
        params.setMargins(size / 10, size / 10, size / 10, size / 10);
        return params;
    }

    /**
     * 选择拍照或相册
     */
    protected void onPhotoOption() {
        HintDialog dialog = new HintDialog(this);
        dialog.setMsg("添加图片", "请选择图片来源");
        dialog.setBtnsText("拍照", "相册");
        dialog.setOnDialogBackListener(new DialogCallback.Callback() {
            @Override
            public void onDialogBack(int dialogId, int button, String... data) {
                // Button 1 is the camera and button 2 the gallery.
                if (button == 1) {
                    onPhotoTake();
                }
                if (button == 2) {
                    onPhotoChoose();
                }
            }
        });
        dialog.show();
    }

    protected void onPhotoTake() {
        getImageManager().takePhoto();
    }

    protected void onPhotoChoose() {
        // Asks only for the slots left: with 3 images, up to 6 more.
        getImageManager().selectImages(MAX_COUNT - images.size(), null);
    }

    protected PhotoManager getImageManager() {
        if (imageManager == null) {
            imageManager = new PhotoManager(this);
        }
        return imageManager;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<ImageEntity> list = getImageManager().onActivityResult(requestCode, resultCode, data);
        // A null or empty result adds nothing.
        if (list != null && list.size() > 0) {
            onImages(list);
        }
    }

    /**
     * 选择的图片：显示并上传
     */
    protected void onImages(List<ImageEntity> list) {
        for (ImageEntity entity : list) {
            // Images past nine are dropped, even if the picker returned more.
            if (images.size() >= MAX_COUNT) {
                break;
            }
            ImagePath image = new ImagePath();
            image.path = entity.imagePathSource;
            ImageLoadingView view = addImageView(image);
            view.startLoading();
            // Keyed by local path, which comes back in the upload result's other argument.
            loadingViews.put(image.path, view);
            if (uploader == null) {
                // The uploader is made once, and onImageUpRest sets its module and type then, not
                // for each file.
                uploader = new FileUploader(this);
                onImageUpRest(uploader);
            }
            // The file is set just before each request, one image at a time.
            uploader.setFile(new File(image.path));
            uploader.request();
        }
    }

    /**
     * 设置上传参数（模块、类型）
     */
    protected void onImageUpRest(FileUploader uploader) {
    }

    /**
     * 显示已上传的图片
     */
    protected void setImageShow(List<AttaRes> list) {
        for (AttaRes res : list) {
            ImagePath image = new ImagePath();
            // Server images get a url and id but no local path, so upload results never match them
            // and getIds includes them.
            image.url = res.getUrl();
            image.urlId = res.id;
            addImageView(image);
        }
    }

    private ImageLoadingView addImageView(ImagePath image) {
        images.add(image);
        ImageLoadingView view = new ImageLoadingView(this);
        ImageLoader.loadImage(this, image.getShowUrl(), R.drawable.mbase_photo_default, view.getImageView());
        // Inserted at childCount - 1, just before the add button: with only the button present, at
        // index 0, the first image goes to index 0.
        photoGl.addView(view, photoGl.getChildCount() - 1, getCellParams());
        // The add button hides once there are nine images.
        photoAddTv.setVisibility(images.size() >= MAX_COUNT ? View.GONE : View.VISIBLE);
        return view;
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        // 800 / 801: an upload of this grid, tagged with its local path, succeeded / failed.
        ImageLoadingView view = (what == 800 || what == 801) ? loadingViews.remove(other) : null;
        if (view != null) {
            view.stopLoading();
            if (what == 800) {
                onImageUpComplete((AttaRes) obj, other);
            } else {
                // A failed image leaves both the list and the grid, and the add button returns
                // because there is room again.
                images.remove(getImage(other));
                photoGl.removeView(view);
                photoAddTv.setVisibility(View.VISIBLE);
            }
        }
        // The base still shows any message, for these codes and all others.
        super.onBack(what, obj, msg, other);
    }

    /**
     * 一张图片上传完成
     *
     * @param path 本地路径
     */
    protected void onImageUpComplete(AttaRes res, String path) {
        // A null result still clears the stored id and url to empty strings.
        if (res == null) {
            onComplete(path, "", "");
            return;
        }
        onComplete(path, res.id, res.getUrl());
    }

    /**
     * 记录上传结果
     */
    protected void onComplete(String path, String id, String url) {
        ImagePath image = getImage(path);
        if (image != null) {
            image.urlId = id;
            image.url = url;
        }
    }

    private ImagePath getImage(String path) {
        for (ImagePath image : images) {
            // The first image with the same local path is returned; a null path matches nothing.
            if (path != null && path.equals(image.path)) {
                return image;
            }
        }
        return null;
    }

    /**
     * 上传成功的图片id
     */
    protected ArrayList<String> getIds() {
        ArrayList<String> ids = new ArrayList<String>();
        for (ImagePath image : images) {
            // Skips images whose id is null or empty, such as uploads still in flight or results
            // that came back null.
            if (image.urlId != null && image.urlId.length() > 0) {
                ids.add(image.urlId);
            }
        }
        return ids;
    }

    /**
     * 正在上传的图片数
     */
    protected int getLoadingCount() {
        // Counts only uploads still waiting for a result, since onBack removes each entry when its
        // 800 or 801 arrives.
        return loadingViews.size();
    }

    protected List<ImagePath> getImageList() {
        // Returns the live list, not a copy, so changes to it affect getIds but not the grid.
        return images;
    }

    /**
     * 身份证上传成功后的处理
     */
    protected void onIdentityCardSucceed() {
    }
}
