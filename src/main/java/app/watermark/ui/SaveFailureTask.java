/*
 * Runs after a failed album save: it clears the activity's saving flag, dismisses the shared
 * loading layer when one exists, and shows a failure toast.
 */
package app.watermark.ui;

import com.raldator.watermark_removal.ui.EditPhotoActivity;

public class SaveFailureTask implements Runnable {
    public final EditPhotoActivity activity;

    public SaveFailureTask(EditPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        EditPhotoActivity.setSaving(activity, false);
        if (AppUtils.loadingLayer != null) {
            AppUtils.loadingLayer.dismiss();
        }
        AppUtils.showToast(activity, "存入相册失败");
    }
}
