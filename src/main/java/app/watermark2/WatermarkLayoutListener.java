package app.watermark2;

import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.raldator.moderntimemark.ui.WaterPhotoActivity;

import app.watermark.ui.PhotoInfo;

/**
 * Places a new layer once it has been laid out and its place on screen is known.
 */
public class WatermarkLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final WaterPhotoActivity activity;
    public final ImageView view;
    public final PhotoInfo info;

    public WatermarkLayoutListener(WaterPhotoActivity activity, ImageView view, PhotoInfo info) {
        this.activity = activity;
        this.view = view;
        this.info = info;
    }

    @Override
    public void onGlobalLayout() {
        if (activity.ivScreen == null) return;
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        view.getLocationOnScreen(activity.originLocation);
        activity.tempLocation[0] = activity.originLocation[0];
        activity.tempLocation[1] = activity.originLocation[1];
        activity.layoutWatermark(view, info);
    }
}
