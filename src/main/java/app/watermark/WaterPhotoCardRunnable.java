/*
 * Decodes the activity's image on the thread that runs this, only to read its width and height. On
 * the UI thread it then sets the card's aspect ratio from those sizes and recycles the bitmap.
 * After 200 ms it loads the same file into the background view through Glide, so the display never
 * uses the decoded bitmap.
 */
package app.watermark;

import com.blankj.utilcode.util.ImageUtils;
import android.os.Handler;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldator.field_watermark.ui.activity.WaterPhotoCardActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class WaterPhotoCardRunnable implements Runnable {

    public final WaterPhotoCardActivity activity;

    public WaterPhotoCardRunnable(WaterPhotoCardActivity waterPhotoCardActivity) {
        this.activity = waterPhotoCardActivity;
    }

    @Override
    public void run() {
        // The bitmap is stored on the activity so the UI-thread step below can read it. It is null
        // when decoding fails.
        activity.bitmap = ImageUtils.getBitmap(activity.imagePath);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The activity may have started finishing while the image was decoding.
                if (activity.isFinishing()) return;
                // Match the card's aspect ratio to the decoded image
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) activity.rootLayout.getLayoutParams();
                if (activity.bitmap != null && activity.bitmap.getWidth() > 0 && activity.bitmap.getHeight() > 0) {
                    // For a 4000 by 3000 image this gives "4000:3000", which ConstraintLayout
                    // reads as width to height, a 4:3 card.
                    String ratio = activity.bitmap.getWidth() + ":" + activity.bitmap.getHeight();
                    layoutParams.dimensionRatio = ratio;
                }
                // The params are applied even when no ratio was set. A null or zero-sized bitmap
                // therefore leaves the earlier ratio in place.
                activity.rootLayout.setLayoutParams(layoutParams);
                if (activity.bitmap != null) {
                    // Only the size was needed, so the bitmap is released here. activity.bitmap
                    // still points to it, so later code must not draw it.
                    activity.bitmap.recycle();
                }
                // The Handler binds to the looper of the current thread, here the main thread, so
                // the Glide call below also runs there.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (activity.isFinishing()) return;
                        // skipMemoryCache keeps this full image out of Glide's memory cache, while
                        // DiskCacheStrategy.ALL still caches it on disk.
                        Glide.with(activity).load(activity.imagePath).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(activity.backgroundView);
                    }
                }, 200);
            }
        });
    }

}
