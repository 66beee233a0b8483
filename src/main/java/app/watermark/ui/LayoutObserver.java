/*
 * Waits for a layer view's first global layout, then records its on-screen position as the
 * activity's origin and aligns the layer; the listener removes itself so this happens once.
 */
package app.watermark.ui;

import android.util.Log;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.raldator.watermark_removal.ui.EditPhotoActivity;

public class LayoutObserver implements ViewTreeObserver.OnGlobalLayoutListener {
    public final EditPhotoActivity activity;
    public final ImageView view;
    public final PhotoInfo info;

    public LayoutObserver(EditPhotoActivity activity, ImageView view, PhotoInfo info) {
        this.activity = activity;
        this.view = view;
        this.info = info;
    }

    @Override
    public void onGlobalLayout() {
        Log.e("aasfasf", "6");
        // With no screenImage it returns without unregistering, so it runs again on the next
        // layout.
        if (activity.screenImage == null) {
            return;
        }
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        // A fresh array replaces originLocation; the copy in tempLocation, when its y is positive,
        // makes BitmapLayoutTask reuse this position for later layers.
        activity.originLocation = new int[2];
        view.getLocationOnScreen(activity.originLocation);
        activity.tempLocation[0] = activity.originLocation[0];
        activity.tempLocation[1] = activity.originLocation[1];
        activity.alignPastedView(view, info);  // 调用对齐方法
    }
}
