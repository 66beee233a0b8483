/*
 * Builds a CursorLoader over external MediaStore images, returning id, display name, file path and
 * date taken, newest first. With no album or the all-photos album every image is queried;
 * otherwise only the album's bucket. Both queries keep images whose size is above zero or not
 * recorded.
 */
package app.imagecut.picker;

import android.content.Context;
import android.content.CursorLoader;
import android.net.Uri;
import android.provider.MediaStore;

import com.raldator.imagecuttingfour.imagepicker.model.Album;

/**
 * 功 能: Image cursor loader class.
 */
public class ImageCursorLoader extends CursorLoader {

    public static final String[] IMAGE_PROJECTION = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_TAKEN
    };

    public static CursorLoader create(Context context, Album album) {
        if (album == null || album.isAllAlbum()) {
            return new ImageCursorLoader(context,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    IMAGE_PROJECTION,
                    MediaStore.Images.Media.SIZE + " > ? or " + MediaStore.Images.Media.SIZE + " is null",
                    new String[]{0 + ""},
                    MediaStore.Images.Media.DATE_TAKEN + " DESC");
        } else {
            return new ImageCursorLoader(context,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    IMAGE_PROJECTION,
                    MediaStore.Images.Media.BUCKET_ID + " = ? and (" + MediaStore.Images.Media.SIZE + " > ? or " + MediaStore.Images.Media.SIZE + " is null)",
                    new String[]{album.getBucketId(), 0 + ""},
                    MediaStore.Images.Media.DATE_TAKEN + " DESC");
        }
    }

    public ImageCursorLoader(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        super(context, uri, projection, selection, selectionArgs, sortOrder);
    }
}
