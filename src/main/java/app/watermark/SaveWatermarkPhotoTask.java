/*
 * Captures the activity's rootLayout as a bitmap, writes it as a PNG in a shard folder on external
 * storage, and asks the media scanner to index the file. The same bitmap is also encoded to PNG
 * bytes and placed in ViewUtils.pendingBytes. Then, on the UI thread, it closes the loading dialog
 * and opens SavePictureActivity with the file path. If the file write fails, the path becomes
 * null, but the bytes and the next screen still follow.
 */
package app.watermark;

import com.blankj.utilcode.util.ImageUtils;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.raldator.field_watermark.ui.activity.SavePictureActivity;
import com.raldator.field_watermark.ui.activity.WaterPhotoCardActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SaveWatermarkPhotoTask implements Runnable {
    public final WaterPhotoCardActivity activity;

    public SaveWatermarkPhotoTask(WaterPhotoCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        Bitmap bitmap = ImageUtils.view2Bitmap(activity.rootLayout);

        String file;
        String fileName;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_hh_mm_ss");
        // The file name carries the capture time down to the second, taken from the current clock.
        fileName = "water_photo_" + dateFormat.format(new Date()) + ".png";
        // When external storage is not mounted, the base path is empty, so the folder resolves to
        // /shard at the filesystem root.
        File sdDir = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                ? Environment.getExternalStorageDirectory() : null;
        file = (sdDir != null ? sdDir.toString() : "") + "/shard";
        try {
            File folder = new File(file);
            file = file + "/" + fileName;
            File pictureFile = new File(file);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            // createNewFile runs only for a missing file. FileOutputStream then truncates any
            // existing file with the same name.
            if (!pictureFile.exists()) {
                pictureFile.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(pictureFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            Log.e("111", "filepath: " + file);
            //扫描图库

            activity.sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
                    + file)));
        } catch (Exception e) {
            e.printStackTrace();
            // A null path is what SavePictureActivity then receives under path1.
            file = null;
        }
        ByteArrayOutputStream baos = null;
        byte[] bytes = null;
        try {
            baos = new ByteArrayOutputStream();
            // The bitmap is compressed a second time, into memory and independent of the file, so
            // the bytes are produced even when the file write failed.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            baos.flush();
            bytes = baos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // This static slot is filled before SavePictureActivity is started, so anything reading it
        // from that screen sees this capture.
        ViewUtils.pendingBytes = bytes;
        // A copy of file is needed because file is reassigned above, and the inner Runnable can
        // only capture effectively final locals.
        String path = file;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewUtils.dismissLoadingDialog();
                Intent intent = new Intent(activity, SavePictureActivity.class);
                intent.putExtra("path1", path);
                activity.startActivity(intent);
            }
        });
    }
}
