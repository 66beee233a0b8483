/*
 * Wraps an EditPhotoActivity as an ActionCallback; SaveSuccessTask reaches the activity through
 * its field.
 */
package app.watermark.ui;

import com.raldator.watermark_removal.ui.EditPhotoActivity;

public class ActivityHolder implements ActionCallback {
    public final EditPhotoActivity activity;

    public ActivityHolder(EditPhotoActivity activity) {
        this.activity = activity;
    }
}
