package app.watermark.modern.core;

import com.raldator.moderntimemark.ui.ModernPhotoActivity;

/**
 * The picker the chosen photo goes to.
 */
public class PhotoClickListener {
    public final ModernPhotoActivity activity;

    public PhotoClickListener(ModernPhotoActivity activity) {
        this.activity = activity;
    }
}
