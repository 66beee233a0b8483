package app.watermark.modern.core;

import com.raldator.moderntimemark.ui.ModernPhotoActivity;

/**
 * The picker a chosen folder goes to.
 */
public class FolderPopupListener {
    /**
     * Holds the picker whose grid and title choose() refills.
     */
    public final ModernPhotoActivity activity;

    public FolderPopupListener(ModernPhotoActivity activity) {
        this.activity = activity;
    }
}
