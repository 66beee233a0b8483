package app.watermark2;

import android.graphics.Bitmap;
import android.os.Handler;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ImageUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.raldator.moderntimemark.ui.WaterPhotoActivity;

/**
 * Gives the photo frame the background photo's proportions, then shows the photo in it.
 */
public class BackgroundLoadTask implements Runnable {
    public final WaterPhotoActivity activity;

    public BackgroundLoadTask(WaterPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Bitmap bitmap = ImageUtils.getBitmap(activity.backgroundPath);
        activity.runOnUiThread(() -> {
            if (activity.isFinishing()) return;
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) activity.flRoot.getLayoutParams();
            if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                // A photo turned by 90 or 270 degrees shows with its sides swapped.
                boolean turned = activity.imageRotation == 90 || activity.imageRotation == 270;
                params.dimensionRatio = turned ? bitmap.getHeight() + ":" + bitmap.getWidth() : bitmap.getWidth() + ":" + bitmap.getHeight();
                bitmap.recycle();
            }
            activity.flRoot.setLayoutParams(params);
            new Handler().postDelayed(() -> {
                if (activity.isFinishing()) return;
                Glide.with(activity).load(activity.backgroundPath).skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(activity.ivBg);
            }, 200);
        });
    }
}
