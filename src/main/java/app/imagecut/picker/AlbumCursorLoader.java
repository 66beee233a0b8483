/*
 * Runs a MediaStore images query in the background and folds its rows into one row per album, plus
 * a leading all-photos row, returned as a MatrixCursor in the albumProjection layout. Rows are
 * grouped by bucket id. A photo counts only if its file still exists on disk, and albums left with
 * no such photo are dropped. The all-photos row carries the summed count and uses the first
 * existing file as its cover. Content changes are ignored, so the result stays fixed until the
 * loader is started again.
 */
package app.imagecut.picker;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.util.SparseArray;

import com.raldator.imagecuttingfour.imagepicker.model.Album;

import java.io.File;

/**
 * CursorLoader for system albums.
 */

public class AlbumCursorLoader extends CursorLoader {
    public static final Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    /**
     * Output layout; count is not queried but filled in by loadInBackground.
     */
    public static final String[] albumProjection = {
            Media._ID,
            Media.BUCKET_ID,
            Media.BUCKET_DISPLAY_NAME,
            Media.DATA,
            "count"
    };
    /**
     * The same columns without count; these four are what loadInBackground reads from the query
     * rows.
     */
    public static final String[] albumSimpleProjection = {
            Media._ID,
            Media.BUCKET_ID,
            Media.BUCKET_DISPLAY_NAME,
            Media.DATA
    };

    /**
     * The projection must include the bucket id, _id, display name and data columns, because
     * loadInBackground reads each of them by name.
     */
    public AlbumCursorLoader(Context context,
                             String[] projection,
                             String selection,
                             String[] selectionArgs,
                             String sortOrder) {
        super(context, imageUri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public Cursor loadInBackground() {
        Cursor cursor = super.loadInBackground();
        // 查询到所有相片目录，组装为总目录
        MatrixCursor matrixCursor = new MatrixCursor(albumProjection);
        // A failed query still yields an empty cursor with the expected columns, so callers need
        // no null check.
        if (cursor == null) {
            return matrixCursor;
        }

        SparseArray<Album> albums = new SparseArray<>();
        while (cursor.moveToNext()) {
            int bucketId = cursor.getInt(cursor.getColumnIndex(Media.BUCKET_ID));
            int photoId = cursor.getInt(cursor.getColumnIndex(Media._ID));
            String albumName = cursor.getString(cursor.getColumnIndex(Media.BUCKET_DISPLAY_NAME));
            String coverPath = cursor.getString(cursor.getColumnIndex(Media.DATA));
            // The first row of a bucket fixes the album's photo id, name and cover path; every
            // row, including that first one, adds to the count only if its file exists.
            Album album = albums.get(bucketId);
            if (album == null) {
                album = new Album(String.valueOf(bucketId), photoId, albumName, 0, coverPath);
                albums.append(bucketId, album);
            }
            if (new File(coverPath).exists()) {
                album.incrementPhotoCount();
            }
        }
        // For example, buckets with 3 and 2 existing files give an all-photos row with a count of
        // 5.
        int allCount = 0;
        //统计所有相片数量
        for (int i = 0; i < albums.size(); i++) {
            allCount += albums.valueAt(i).getPhotoCount();
        }
        //插入总目录数据
        cursor.moveToPosition(-1);
        // Rewinds the query cursor and takes the first row whose file exists as the all-photos
        // cover; if no file exists, no all-photos row is added.
        while (cursor.moveToNext()) {
            String coverPath = cursor.getString(cursor.getColumnIndex(Media.DATA));
            if (new File(coverPath).exists()) {
                matrixCursor.addRow(new String[]{
                        Album.ALL_ALBUM_ID,
                        Album.ALL_ALBUM_ID,
                        getContext().getResources().getString(Album.ALBUM_NAME_RES),
                        coverPath,
                        String.valueOf(allCount)
                });
                break;
            }
        }

        // SparseArray iterates in ascending bucket id order, so albums follow that order rather
        // than the query order.
        for (int i = 0; i < albums.size(); i++) {
            Album album = albums.valueAt(i);
            if (album.getPhotoCount() > 0) {
                matrixCursor.addRow(new String[]{
                        album.getBucketId(),
                        album.getBucketId(),
                        album.getName(),
                        album.getCoverPath(),
                        String.valueOf(album.getPhotoCount())
                });
            }
        }
        // Rows are copied as strings into the MatrixCursor, so the query cursor can be closed
        // before returning.
        cursor.close();
        return matrixCursor;
    }

    // Content changes do not trigger a reload
    @Override
    public void onContentChanged() {
    }

}
