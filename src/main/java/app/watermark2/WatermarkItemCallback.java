/*
 * Carries the photo activity through the adapter's ItemCallback slot; WatermarkClickListener casts
 * the listener back to reach it.
 */
package app.watermark2;

import com.raldator.moderntimemark.ui.WaterPhotoActivity;

/**
 * 水印条目回调类
 */
public class WatermarkItemCallback implements SmallWatermarkAdapter.ItemCallback {
    public final WaterPhotoActivity activity;

    public WatermarkItemCallback(WaterPhotoActivity activity) {
        this.activity = activity;
    }
}
