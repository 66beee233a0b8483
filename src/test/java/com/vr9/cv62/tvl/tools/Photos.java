package com.vr9.cv62.tvl.tools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import static org.robolectric.shadows.ShadowEnvironment.setExternalStorageState;

/**
 * Adds a real photo to the host's media store, as a camera would: the row, then the picture
 * written through the store to the file it names. Returns that file.
 */
public class Photos {

    public static File seed(Context context, String name, int width, int height, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return seed(context, name, bitmap);
    }

    public static File seed(Context context, String name, Bitmap bitmap) throws IOException {
        // Marks external storage mounted before the store is written to.
        setExternalStorageState(Environment.MEDIA_MOUNTED);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/Camera");
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        values.put(MediaStore.MediaColumns.WIDTH, bitmap.getWidth());
        values.put(MediaStore.MediaColumns.HEIGHT, bitmap.getHeight());
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File file;
        // The DATA column gives the file the store chose under DCIM/Camera.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            cursor.moveToFirst();
            file = new File(cursor.getString(0));
        }
        // The host's store takes the media type, the size and the folder only on an update, as a
        // media scan would give them.
        ContentValues scanned = new ContentValues();
        // The bucket id hashes the lower-cased folder path, so photos in one folder share a
        // bucket.
        scanned.put(MediaStore.MediaColumns.BUCKET_ID, file.getParent().toLowerCase().hashCode());
        scanned.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
        scanned.put(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        scanned.put(MediaStore.MediaColumns.SIZE, file.length());
        // Without this update, queries by media type, size or folder would miss the row.
        context.getContentResolver().update(uri, scanned, null, null);
        return file;
    }
}
