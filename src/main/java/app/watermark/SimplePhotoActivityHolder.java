/*
 * Holds the simple photo activity as a folder-selection listener and declares no methods beyond
 * storing that reference.
 */
package app.watermark;

import com.raldator.field_watermark.ui.activity.WatermarkSimplePhotoActivity;

public class SimplePhotoActivityHolder implements FolderPopup.FolderSelectListener {

    public final WatermarkSimplePhotoActivity activity;

    public SimplePhotoActivityHolder(WatermarkSimplePhotoActivity watermarkSimplePhotoActivity) {
        this.activity = watermarkSimplePhotoActivity;
    }

}
