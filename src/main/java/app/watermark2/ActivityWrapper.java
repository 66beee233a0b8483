/*
 * Wraps the photo activity so save tasks can reach it through the ActivityTarget marker type.
 */
package app.watermark2;

import com.raldator.moderntimemark.ui.WaterPhotoActivity;

/**
 * 持有WaterPhotoActivity引用
 */
public class ActivityWrapper implements ActivityTarget {
    public final WaterPhotoActivity activity;

    public ActivityWrapper(WaterPhotoActivity activity) {
        this.activity = activity;
    }
}
