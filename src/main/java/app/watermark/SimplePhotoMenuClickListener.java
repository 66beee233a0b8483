/*
 * Toggles the folder list popup on the photo picker screen. The FolderPopup is created on the
 * first click, given a SimplePhotoActivityHolder as its selection listener and kept in
 * activity.photoSelector. Later clicks reuse it: they animate it out when it is showing and show
 * it again at the bottom of the window otherwise.
 */
package app.watermark;

import android.view.Gravity;
import android.view.View;

import com.raldator.field_watermark.ui.activity.WatermarkSimplePhotoActivity;

public class SimplePhotoMenuClickListener implements View.OnClickListener {
    public final WatermarkSimplePhotoActivity activity;

    public SimplePhotoMenuClickListener(WatermarkSimplePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.photoSelector == null) {
            activity.photoSelector = new FolderPopup(activity, activity.folderList);
            activity.photoSelector.selectListener = new SimplePhotoActivityHolder(activity);
            activity.photoSelector.anchorView = v;
            activity.photoSelector.popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            activity.photoSelector.animatePopup(true);
        } else {
            if (activity.photoSelector.popupWindow.isShowing()) {
                activity.photoSelector.animatePopup(false);
            } else {
                // The clicked view becomes the anchor again on each show, so the popup follows
                // whichever view opened it.
                activity.photoSelector.anchorView = v;
                activity.photoSelector.popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                activity.photoSelector.animatePopup(true);
            }
        }
    }
}
