/*
 * Runs after a successful album save: unless the activity is finishing, it dismisses the loading
 * layer, shows a success toast, shows the four corner handles again, clears the saving flag,
 * resets the editTwoLayout background and opens SaveActivity.
 */
package app.watermark.ui;

import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.raldator.watermark_removal.ui.EditPhotoActivity;
import com.raldator.watermark_removal.ui.R;
import com.raldator.watermark_removal.ui.SaveActivity;

public class SaveSuccessTask implements Runnable {
    public final ActivityHolder host;

    public SaveSuccessTask(ActivityHolder holder) {
        this.host = holder;
    }

    @Override
    public void run() {
        // A finishing activity gets no toast, no new screen and no UI change, so its saving flag
        // keeps its value.
        if (host.activity.isFinishing()) {
            return;
        }
        if (AppUtils.loadingLayer != null) {
            AppUtils.loadingLayer.dismiss();
        }
        AppUtils.showToast(host.activity, "成功保存至相册");
        // The corner handles become visible again after the save.
        host.activity.bottomLeftImage.setVisibility(View.VISIBLE);
        host.activity.leftImage.setVisibility(View.VISIBLE);
        host.activity.bottomRightImage.setVisibility(View.VISIBLE);
        host.activity.rightImage.setVisibility(View.VISIBLE);
        EditPhotoActivity.setSaving(host.activity, false);
        host.activity.editTwoLayout.setBackground(ContextCompat.getDrawable(host.activity, R.drawable.bg_watermark_removal_black_1));
        Intent i = new Intent(host.activity, SaveActivity.class);
        host.activity.startActivity(i);
    }

}
