package modulebase.utile.other;

import android.Manifest;

/**
 * Permission groups the screens ask for.
 */
public class Permissions {

    public static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
}
