/*
 * Keeps the photo-picker activity and implements the empty folder-selection interface nested in
 * MediaFolderPopup.
 */
package app.watermark.ui;

import com.raldator.watermark_removal.ui.SimplePhotoActivity;

public class PhotoSelectorListener implements MediaFolderPopup.FolderSelectListener {
    public final SimplePhotoActivity activity;

    public PhotoSelectorListener(SimplePhotoActivity activity) {
        this.activity = activity;
    }
}
