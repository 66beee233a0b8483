/*
 * Global-layout callback that waits until a watermark view has been laid out, then records its
 * on-screen position and passes it to alignView. The position goes into both viewLocation and
 * itemLocation, and WaterPhotoLayoutRunnable reuses itemLocation for later items once
 * itemLocation[1] is positive.
 */
package app.watermark;

import android.util.Log;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.raldator.field_watermark.ui.activity.WaterPhotoCardActivity;

/**
 * 布局完成后记录视图位置并对齐视图
 */
public class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final WaterPhotoCardActivity activity;
    public final WatermarkItemData info;
    public final ImageView view;

    public LayoutReadyListener(WaterPhotoCardActivity activity, ImageView view, WatermarkItemData info) {
        this.activity = activity;
        this.view = view;
        this.info = info;
    }
    @Override
    public void onGlobalLayout() {
        Log.e("aasfasf", "6");
        // With no screenView the listener stays registered and runs again on the next layout pass.
        if (activity.screenView == null) {
            return;
        }
        // Removed first so later layout passes don't record and align the view again.
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // 记录屏幕位置
        activity.viewLocation = new int[2];
        view.getLocationOnScreen(activity.viewLocation);
        activity.itemLocation[0] = activity.viewLocation[0];
        activity.itemLocation[1] = activity.viewLocation[1];
        activity.alignView(view, info);
    }
}
