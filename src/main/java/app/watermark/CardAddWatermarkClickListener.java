/*
 * Guards the add-watermark button on the photo card screen: below five watermarks it opens the
 * template picker, and at five or more it shows a timed notice instead.
 */
package app.watermark;

import android.content.Intent;
import android.view.View;

import com.raldator.field_watermark.ui.activity.WaterPhotoCardActivity;
import com.raldator.field_watermark.ui.activity.WatermarkTemplateActivity;

public class CardAddWatermarkClickListener implements View.OnClickListener {
    public final WaterPhotoCardActivity activity;

    public CardAddWatermarkClickListener(WaterPhotoCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Removing the pending hide before reposting it restarts the 2-second timer on every extra
        // tap.
        if (activity.watermarkCount > 4) {
            activity.toastView.setVisibility(View.VISIBLE);
            activity.toastView.setText("最多只能选择五个水印");
            activity.handler.removeCallbacks(activity.hideToastRunnable);
            activity.handler.postDelayed(activity.hideToastRunnable, 2000);
        } else {
            Intent intent = new Intent(activity, WatermarkTemplateActivity.class);
            WaterPhotoCardActivity.setTouching(activity, true);
            // Request code 1003 marks this launch when the template screen's result comes back to
            // the activity.
            activity.startActivityForResult(intent, 1003);
        }
    }
}
