/*
 * Renders the flRoot view to a bitmap and compresses it to PNG bytes for BitmapCache. On the UI
 * thread it then closes the loading indicator and saves the same bitmap to the album.
 */
package app.watermark2;

import android.graphics.Bitmap;

import com.raldator.moderntimemark.ui.WaterPhotoActivity;

import com.blankj.utilcode.util.ImageUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 位图保存任务
 * 将截图压缩成 PNG 保存到内存
 */
public class BitmapSaveTask implements Runnable {
    public final WaterPhotoActivity activity;

    public BitmapSaveTask(WaterPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Bitmap bitmap = ImageUtils.view2Bitmap(activity.flRoot);
        ByteArrayOutputStream stream = null;
        // Stays null if compression throws, so BitmapCache.pngBytes is then set to null.
        byte[] pngBytes = null;

        try {
            // PNG is lossless, so the quality value 100 passed below is ignored.
            stream = new ByteArrayOutputStream();
            // 使用 PNG 格式
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.flush();
            // 取出压缩后的字节
            pngBytes = stream.toByteArray();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        BitmapCache.pngBytes = pngBytes;
        // The album save runs whether or not compression succeeded, since it uses the bitmap, not
        // the bytes.
        activity.runOnUiThread(() -> {
            CommonUtil.dismissLoading();
            WaterPhotoActivity.saveToAlbum(activity, bitmap);
        });
    }
}
