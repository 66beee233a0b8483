/*
 * Carries the photo-picker activity into PhotoAdapter, whose click handler casts its listener to
 * this class and writes the tapped photo's path into that activity.
 */
package app.watermark.ui;

import com.raldator.watermark_removal.ui.SimplePhotoActivity;

public class AdapterListener implements PhotoAdapter.OnPhotoSelectedListener {
    public final SimplePhotoActivity activity;

    public AdapterListener(SimplePhotoActivity activity) {
        this.activity = activity;
    }
}
