/*
 * Closes the photo card screen by finishing WaterPhotoCardActivity when the attached view is
 * clicked, without setting a result here.
 */
package app.watermark;

import android.view.View;

import com.raldator.field_watermark.ui.activity.WaterPhotoCardActivity;

public class CloseCardClickListener implements View.OnClickListener {
    public final WaterPhotoCardActivity activity;

    public CloseCardClickListener(WaterPhotoCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
