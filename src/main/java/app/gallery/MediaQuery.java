/*
 * Holds the activity and the constants for a MediaStore query over the external files table. The
 * projection lists the columns to read: id, path, width, height, size, media type, display name
 * and date added. mediaTypeImageArgs is a selection argument matching image rows.
 */
package app.gallery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.NonNull;

public class MediaQuery {
    public Activity activity;

    /**
     * The external Files table holds more than images, so a media-type selection is needed to keep
     * only image rows.
     */
    public static final Uri mediaFilesUri = MediaStore.Files.getContentUri("external");
    @SuppressLint("InlinedApi")
    public static final String[] projection = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.WIDTH,
            MediaStore.Files.FileColumns.HEIGHT,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.MEDIA_TYPE,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.DATE_ADDED,
    };
    public static final String[] mediaTypeImageArgs = {String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)};

    public MediaQuery(@NonNull Activity activity) {
        this.activity = activity;
    }
}
