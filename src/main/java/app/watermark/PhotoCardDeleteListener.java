/*
 * Removes the currently selected watermark card from WaterPhotoCardActivity's picture layout and
 * updates that activity's selection state and card count.
 */
package app.watermark;

import android.view.View;

import com.raldator.field_watermark.ui.activity.WaterPhotoCardActivity;

public class PhotoCardDeleteListener  implements View.OnClickListener{
    public final WaterPhotoCardActivity activity;
    public PhotoCardDeleteListener(WaterPhotoCardActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        // A currentIndex of 10000 is what this listener treats as no card chosen. It returns early
        // on that value and resets to it after a removal, so a second tap does nothing.
        if (activity.currentIndex == 10000) return;
        activity.pictureLayout.removeView(activity.itemViews.get(activity.currentIndex));
        activity.pressedStates.set(activity.currentIndex, false);
        activity.watermarkCount--;

        // When no card is left pressed, the date-time and location views are shown again.
        if (!activity.anyPressed()) {
            activity.dateTimeLayout.setVisibility(View.VISIBLE);
            activity.localView.setVisibility(View.VISIBLE);
        }
        activity.currentIndex = 10000;
        activity.editLayout.setVisibility(View.INVISIBLE);
    }
}
