package app.watermark.ui;

import android.graphics.Bitmap;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raldator.watermark_removal.ui.EditPhotoActivity;

import h.c.a.q.j.h_2;
import h.c.a.q.k.b;

/**
 * Takes a loaded bitmap, derives its display size and posts the layout work to the UI thread.
 */
public class ImageSizeCallback extends h_2 {
    public final EditPhotoActivity activity;
    public final String path;

    public ImageSizeCallback(EditPhotoActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void a(@NonNull Object resource, @Nullable b transition) {
        Bitmap bitmap = (Bitmap) resource;
        // 初始化默认尺寸
        int[] size = new int[]{250, 250};
        if (bitmap != null) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            if (w > 0 && h > 0) {
                // 宽度缩放
                if (w > 350) {
                    h = 350 * h / w;
                    w = 350;
                }
                // 高度缩放
                if (h > 700) {
                    w = 700 * w / h;
                    h = 700;
                }
                // 更新实际尺寸
                size[0] = w;
                size[1] = h;
            }
        }
        Log.e("aasfasf", "10size=" + size[0] + "/" + size[1]);
        // 在主线程执行UI操作
        activity.runOnUiThread(new BitmapLayoutTask(this, size));
    }
}
