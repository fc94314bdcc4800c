/*
 * Checks MBasePhotoMoreActivity's picked-photo flow against the server that ServerRule provides.
 * PhotoScreen builds a bare layout holding only photo_more_ll, calls initPhotoView to fill it, and
 * marks each FileUploader as a patient image before it is sent. The test picks one real file and
 * one path with no file behind it, then polls getLoadingCount until both uploads are over. Finally
 * it compares the grid, the image list and the ids with the attas table.
 */
package modulebase.ui.activity;

import android.app.Application;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.images.config.entity.ImageEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import modulebase.net.upload.FileUploader;
import standin.ServerRule;
import standin.StandInServer;

import res.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The photo grid: picked photos show at once and upload one by one; a failed upload leaves the
 * grid, and only the uploaded ones give ids.
 */
@RunWith(RobolectricTestRunner.class)
public class MBasePhotoMoreActivityTest {

    /**
     * Provides the server the uploads go to and the await used to poll.
     */
    @Rule
    public ServerRule server = new ServerRule();

    public static class PhotoScreen extends MBasePhotoMoreActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LinearLayout photos = new LinearLayout(this);
            // initPhotoView works in the view with this id, so the container must carry it before
            // that call.
            photos.setId(R.id.photo_more_ll);
            setContentView(photos);
            initPhotoView();
        }

        @Override
        protected void onImageUpRest(FileUploader uploader) {
            // The screen is asked to set up each uploader; here every photo is sent as a patient
            // image.
            uploader.setPatImage();
        }
    }

    private static ImageEntity image(String path) {
        ImageEntity entity = new ImageEntity();
        // Both paths point at the same file.
        entity.imagePath = path;
        entity.imagePathSource = path;
        return entity;
    }

    @Test
    public void uploadsEachPhotoAndDropsAFailedOne() throws Exception {
        // The form carries the app's version name (the manifest names none yet).
        Application app = RuntimeEnvironment.getApplication();
        // Sets the version name on the package info Robolectric keeps, so the upload form has one
        // to send.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        File photo = File.createTempFile("photo", ".jpg");
        FileOutputStream out = new FileOutputStream(photo);
        out.write(new byte[]{1, 2, 3, 4});
        out.close();
        // Same folder, but a name that is never created, so its upload fails.
        File gone = new File(photo.getParentFile(), "gone-" + photo.getName());

        final PhotoScreen screen = Robolectric.buildActivity(PhotoScreen.class).setup().get();
        List<ImageEntity> picked = new ArrayList<ImageEntity>();
        picked.add(image(photo.getAbsolutePath()));
        picked.add(image(gone.getAbsolutePath()));
        screen.onImages(picked);
        // The grid is the first child of the container that initPhotoView filled.
        ViewGroup grid = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.photo_more_ll)).getChildAt(0);
        // two photos and the add button, both still uploading
        assertEquals(3, grid.getChildCount());
        assertEquals(2, screen.getLoadingCount());

        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return screen.getLoadingCount() == 0;
            }
        });
        // The failed photo has left the grid, leaving one photo and the add button.
        assertEquals(2, grid.getChildCount());
        assertEquals(1, screen.getImageList().size());
        List<Map<String, Object>> attas = StandInServer.table("attas");
        assertEquals(1, attas.size());
        // The only id the screen gives is the one the server assigned to the single stored
        // attachment.
        assertEquals(attas.get(0).get("id"), screen.getIds().get(0));
        assertEquals(1, screen.getIds().size());
    }
}
