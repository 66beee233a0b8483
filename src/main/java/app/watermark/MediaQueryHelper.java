/*
 * Holds an activity plus static pieces of a query on MediaStore's external files table: the
 * content URI, the columns to read, and one selection argument.
 */
package app.watermark;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.NonNull;

public class MediaQueryHelper {
    public Activity activity;
    public static final Uri filesUri = MediaStore.Files.getContentUri("external");
    /**
     * This silences the lint warning about column constants from later API levels for this array.
     * The columns cover id, file path, size, dimensions, media type, display name and date added.
     */
    @SuppressLint("InlinedApi")
    public static final String[] projection = {MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Images.ImageColumns.WIDTH,
            MediaStore.Images.ImageColumns.HEIGHT,
            MediaStore.Images.ImageColumns.SIZE,
            MediaStore.Files.FileColumns.MEDIA_TYPE,
            MediaStore.Images.ImageColumns.DISPLAY_NAME,
            MediaStore.Images.ImageColumns.DATE_ADDED
    };
    /**
     * The image media type as text, for use in a selection placeholder, which limits query results
     * to images.
     */
    public static final String[] selectionArgs = {String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)};

    public  MediaQueryHelper(@NonNull Activity activity){
        this.activity = activity;
    }

}
