/*
 * Glide target that receives a loaded bitmap, shrinks its size to the layer limits, and posts a
 * BitmapLayoutTask to the UI thread to add the layer at that size. It carries the activity and
 * image path that the task needs.
 */
package app.watermark.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raldator.watermark_removal.ui.EditPhotoActivity;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class ImageSizeCallback extends CustomTarget<Bitmap> {
    public final EditPhotoActivity activity;
    public final String path;

    public ImageSizeCallback(EditPhotoActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        Bitmap bitmap = resource;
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
