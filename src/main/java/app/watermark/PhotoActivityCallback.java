/*
 * Holds a WatermarkSimplePhotoActivity as a WatermarkPhotoAdapter.PhotoSelectListener; it declares
 * no methods of its own.
 */
package app.watermark;

import com.raldator.field_watermark.ui.activity.WatermarkSimplePhotoActivity;

public class PhotoActivityCallback implements WatermarkPhotoAdapter.PhotoSelectListener {
    public final WatermarkSimplePhotoActivity activity;

    public PhotoActivityCallback(WatermarkSimplePhotoActivity activity) {
        this.activity = activity;
    }
}
