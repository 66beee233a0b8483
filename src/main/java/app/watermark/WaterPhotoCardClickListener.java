/*
 * On a tap, sets the activity's currentIndex to 10000 and hides the edit panel.
 */
package app.watermark;

import android.view.View;

import com.raldator.field_watermark.ui.activity.WaterPhotoCardActivity;

public class WaterPhotoCardClickListener implements View.OnClickListener {

    public final WaterPhotoCardActivity activity;

    public WaterPhotoCardClickListener(WaterPhotoCardActivity waterPhotoCardActivity) {
        this.activity = waterPhotoCardActivity;
    }

    @Override
    public void onClick(View view) {
        activity.currentIndex = 10000;
        // INVISIBLE keeps the panel's space in the layout, unlike GONE, so the views around it do
        // not shift.
        activity.editLayout.setVisibility(View.INVISIBLE);
    }

}
