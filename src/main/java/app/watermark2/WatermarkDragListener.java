package app.watermark2;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.SizeUtils;
import com.raldator.moderntimemark.ui.WaterPhotoActivity;

import app.watermark.ui.PhotoInfo;

/**
 * A layer under the finger: a tap selects it and frames it; the selected one is dragged with one
 * finger and pinched with two, its frame following.
 */
public class WatermarkDragListener implements View.OnTouchListener {
    public final WaterPhotoActivity activity;
    public final ImageView view;
    public final PhotoInfo info;
    public boolean tracking;
    public float downX, downY, startDistance;

    public WatermarkDragListener(WaterPhotoActivity activity, ImageView view, PhotoInfo info) {
        this.activity = activity;
        this.view = view;
        this.info = info;
    }

    private void frame() {
        activity.clEdit.setTranslationX(view.getTranslationX() - SizeUtils.dp2px(13.0F));
        activity.clEdit.setTranslationY(view.getTranslationY() - SizeUtils.dp2px(13.0F));
        activity.clEdit.setScaleX(view.getScaleX());
        activity.clEdit.setScaleY(view.getScaleY());
        activity.clEdit.setRotation(view.getRotation());
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (activity.touchMode != WaterPhotoActivity.TouchMode.NONE) return false;
                tracking = activity.selectedIndex == (Integer) v.getTag();
                if (tracking) {
                    downX = event.getRawX();
                    downY = event.getRawY();
                    activity.touchMode = WaterPhotoActivity.TouchMode.DOWN;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (tracking) {
                    startDistance = WaterPhotoActivity.getPointerDistance(activity, event);
                    if (startDistance > 10f) activity.touchMode = WaterPhotoActivity.TouchMode.MOVE;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!tracking) break;
                if (activity.touchMode == WaterPhotoActivity.TouchMode.DOWN) {
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - downX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - downY);
                    downX = event.getRawX();
                    downY = event.getRawY();
                    frame();
                } else if (activity.touchMode == WaterPhotoActivity.TouchMode.MOVE && event.getPointerCount() == 2) {
                    float distance = WaterPhotoActivity.getPointerDistance(activity, event);
                    float scale = view.getScaleX() * distance / startDistance;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                    startDistance = distance;
                    frame();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!tracking) {
                    activity.selectedIndex = (Integer) v.getTag();
                    activity.clEdit.getLayoutParams().width = view.getWidth() + SizeUtils.dp2px(26.0F);
                    activity.clEdit.getLayoutParams().height = view.getHeight() + SizeUtils.dp2px(26.0F);
                    activity.clEdit.requestLayout();
                    frame();
                    activity.clEdit.setVisibility(View.VISIBLE);
                } else {
                    activity.xPositions.set(activity.selectedIndex, activity.centerX + view.getTranslationX());
                    activity.yPositions.set(activity.selectedIndex, activity.centerY + view.getTranslationY());
                }
                activity.touchMode = WaterPhotoActivity.TouchMode.NONE;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_UP:
                activity.touchMode = WaterPhotoActivity.TouchMode.NONE;
                break;
        }
        return true;
    }
}
