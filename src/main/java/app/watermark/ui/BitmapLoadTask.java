/*
 * Runs on a worker thread against fields of EditPhotoActivity, then hands off to the UI thread for
 * all view work. The steps must run in order: decode to get the dimensions, set the frame's aspect
 * ratio, free the decoded bitmap, wait 200 ms, then load the background and the box image and mark
 * the image as loaded. Every UI step returns early if the activity is finishing.
 */
package app.watermark.ui;

import android.graphics.Bitmap;
import android.os.Handler;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldator.watermark_removal.ui.EditPhotoActivity;
import com.raldator.watermark_removal.ui.R;

import com.blankj.utilcode.util.ImageUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Decodes the background off the UI thread only to read its aspect ratio, then loads it for
 * display through the image library and places the first box on it.
 */
public class BitmapLoadTask implements Runnable {
    public final EditPhotoActivity activity;

    public BitmapLoadTask(EditPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The decode happens on the thread running this task. Its result is stored on the activity
        // so the UI-thread block can read it.
        activity.originalBitmap = ImageUtils.getBitmap(activity.customBgPath);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }

                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) activity.rootLayout.getLayoutParams();
                if (activity.originalBitmap != null) {
                    if (activity.originalBitmap.getWidth() > 0 && activity.originalBitmap.getHeight() > 0) {
                        // The ratio takes the form "width:height", for example "1080:1920", which
                        // makes the constraint layout keep the photo's proportions.
                        params.dimensionRatio = activity.originalBitmap.getWidth() + ":"
                                + activity.originalBitmap.getHeight();
                    }
                }
                // The params are reapplied even when decoding failed; in that case the ratio stays
                // as it was.
                activity.rootLayout.setLayoutParams(params);
                if (activity.originalBitmap != null) {
                    // After the ratio is read, the decoded copy is no longer needed, because
                    // display goes through Glide from the path.
                    activity.originalBitmap.recycle();
                }
                // The 200 ms delay gives the ratio change time to be laid out before the images
                // are loaded into the resized frame.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (activity.isFinishing()) {
                            return;
                        }

                        Glide.with(activity)
                                .load(activity.customBgPath)
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(activity.bgImage);
                        // The box is sized and placed now that the frame has the photo's proportions.
                        Glide.with(activity)
                                .asBitmap()
                                .load(Integer.valueOf(R.drawable.bg_watermark_removal_black_1))
                                .into(new ImageSizeCallback(activity, ""));
                        // The loaded flag is only set after both loads have been started, not
                        // after they finish.
                        EditPhotoActivity.setImageLoaded(activity, true);
                    }
                }, 200);
            }
        });
    }
}
