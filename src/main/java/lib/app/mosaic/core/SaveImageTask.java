/*
 * Writes the bitmap as a PNG named name into saver.dir and asks the media scanner to index it.
 * Then, on the UI thread, it dismisses the shared loading dialog and shows a toast with the
 * result. An exception while writing counts as a failed save.
 */
package lib.app.mosaic.core;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.blankj.utilcode.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes the picture as a PNG into the save folder, tells the gallery, then closes the loading
 * dialog and says how it went.
 */
public class SaveImageTask implements Runnable {
    public final ImageSaver saver;
    public final Bitmap bitmap;
    public final String name;
    public final ImageSaver.Callback callback;

    public SaveImageTask(ImageSaver saver, Bitmap bitmap, String name, ImageSaver.Callback callback) {
        this.saver = saver;
        this.bitmap = bitmap;
        this.name = name;
        this.callback = callback;
    }

    @Override
    public void run() {
        File file = new File(saver.dir, name);
        boolean saved;
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            // The scan request sits inside the try, so it is skipped when opening the file or
            // compressing fails.
            saver.context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        } catch (Exception e) {
            e.printStackTrace();
            saved = false;
        }
        Activity activity = (Activity) saver.context;
        // An effectively final copy, so the lambda can read the outcome.
        boolean success = saved;
        activity.runOnUiThread(() -> {
            // When the activity is finishing, neither the dialog dismissal nor the toast happens.
            if (activity.isFinishing()) return;
            if (CommonUtil.loadingDialog != null && CommonUtil.loadingDialog.isShow()) {
                CommonUtil.loadingDialog.dismiss();
            }
            ToastUtils.showShort(success ? "成功保存至相册" : "图片保存失败");
        });
    }
}
