/*
 * Holds the MediaStore external files uri, the column projection and the image media type argument
 * for querying the album, together with the activity to query with; the class runs no query
 * itself.
 */
package app.watermark.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.NonNull;

/**
 * 相册Cursor查询器
 */
public class MediaStoreQuery {

    /**
     * This uri covers every external file, so a selection such as IMAGE_TYPE_ARGS is what limits a
     * query to images.
     */
    public static final Uri FILES_URI = MediaStore.Files.getContentUri("external");

    @SuppressLint("InlinedApi")
    public static final String[] PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Images.Media.WIDTH,  // width
            MediaStore.Images.Media.HEIGHT, // height
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.MEDIA_TYPE,
            MediaStore.Files.FileColumns.DISPLAY_NAME,   // 展示用途
            MediaStore.Files.FileColumns.DATE_ADDED
    };

    //1.查询图片资源
    public static final String[] IMAGE_TYPE_ARGS = {
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)};

    public Activity activity;

    static {
        String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
    }

    public MediaStoreQuery(@NonNull Activity activity) {
        this.activity = activity;
    }
}
