/*
 * Resizes the selected box as the handle is dragged. The drag point relative to the box's screen
 * origin, divided by the box's size, becomes its x and y scale. The edit layout follows once the
 * box would exceed 60 px, and above 100 px the four handle images are counter-scaled so they do
 * not grow with it. State shared with EditPhotoActivity: selectedIndex picks the box from
 * viewList, and the static sizeScaleX and sizeScaleY keep the last accepted scales.
 */
package app.watermark.ui;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.raldator.watermark_removal.ui.EditPhotoActivity;

public class ResizeHandleTouchListener implements View.OnTouchListener {
    public final EditPhotoActivity activity;

    public ResizeHandleTouchListener(EditPhotoActivity activity) {
        this.activity = activity;
    }
    /**
     * The distance from the view's on-screen origin is divided by its unscaled size. For example,
     * a view at screen x 100 with width 200 and a touch at rawX 300 gives (300 - 100) / 200 = 1.0,
     * while rawX 150 gives 0.25. Math.abs turns a touch left of or above the origin into a
     * positive scale.
     */
    public final float computeScale(ImageView imageView, float x, float y, boolean isHorizontal) {
        int[] location = new int[2];
        imageView.getLocationOnScreen(location);
        // Both multipliers are zero, so they add nothing to the offsets.
        float widthMultiplier = 0.0f;
        float heightMultiplier = 0.0f;
        float width = imageView.getWidth();
        float left = x - location[0] + widthMultiplier;
        float height = imageView.getHeight();
        float top = y - location[1] + heightMultiplier;
        float result = 0.0f;
        if (isHorizontal) {
            result = Math.abs(left / width);
        } else {
            result = Math.abs(top / height);
        }
        return result;
    }

    /**
     * Applies the same x scale to all four handle images.
     */
    public final void setImageScaleX(float scaleX) {
        activity.leftImage.setScaleX(scaleX);
        activity.rightImage.setScaleX(scaleX);
        activity.bottomLeftImage.setScaleX(scaleX);
        activity.bottomRightImage.setScaleX(scaleX);
    }

    public final void setImageScaleY(float scaleY) {
        activity.leftImage.setScaleY(scaleY);
        activity.rightImage.setScaleY(scaleY);
        activity.bottomLeftImage.setScaleY(scaleY);
        activity.bottomRightImage.setScaleY(scaleY);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Nothing is done on ACTION_DOWN, but returning true still keeps the move events
                // coming to this listener.
                break;
            case MotionEvent.ACTION_MOVE:
                float rawX = event.getRawX();
                int selectedIndex = activity.selectedIndex;
                // 10000 is the activity's value meaning no box is selected; the move is consumed
                // and nothing changes.
                if (selectedIndex == 10000) {
                    return true;
                }
                ImageView imageView = activity.viewList.get(selectedIndex);
                float rawY = event.getRawY();
                float scaleX = computeScale(imageView, rawX, rawY, true);
                float scaleY = computeScale(imageView, rawX, rawY, false);
                // The box scale is clamped to at least 0.5. The unclamped scaleX and scaleY are
                // still used in the threshold checks below.
                imageView.setScaleX(scaleX < 0.5 ? 0.5f : scaleX);
                imageView.setScaleY(scaleY < 0.5 ? 0.5f : scaleY);
                Log.e("2332132111", "onTouch: " + scaleX + "/" + imageView.getHeight());

                float w1 = activity.viewList.get(activity.selectedIndex).getWidth();
                // w and w2 are the scales at which the box would be 60 px and 100 px wide. Width
                // 300 and scaleX 0.8: w = 0.2, and 0.2 / 0.8 = 0.25 < 0.8, so the edit layout
                // scales to 0.8. w2 / 0.8 = 0.4167 < 0.8, so the handles become 1 / 0.8 * 7 / 10 =
                // 0.875.
                float w = (float) 60 / w1;
                float w2 = (float) 100 / w1;
                if (scaleX > w / imageView.getScaleX()) {
                    Log.e("23321321", "onTouch:1 " + scaleX);
                    EditPhotoActivity.sizeScaleX = scaleX;
                    activity.editLayout.setScaleX(scaleX);
                    Log.e("23321321", "onTouch:2 " + (w2 / imageView.getScaleX()));
                    if (scaleX > w2 / imageView.getScaleX()) {
                        // Below 1, the counter-scale is damped by 0.9 or 0.7. At 1 and above it is
                        // the exact inverse, so a scale of 1.25 gives handles of 0.8.
                        if (scaleX < 1) {
                            if (scaleX > 0.9) {
                                setImageScaleX((1 / (scaleX) * 9 / 10));
                            } else {
                                setImageScaleX((1 / (scaleX) * 7 / 10));
                            }
                        } else {
                            setImageScaleX(1 / scaleX);
                        }
                        Log.e("23321321", "onTouch:3 ");
                    }
                }
                float h1 = activity.viewList.get(activity.selectedIndex).getHeight();
                // Same thresholds as for the width, applied to the height and the y scale.
                float h = (float) 60 / h1;
                float h2 = (float) 100 / h1;
                if (scaleY > h / imageView.getScaleY()) {
                    EditPhotoActivity.sizeScaleY = scaleY;
                    activity.editLayout.setScaleY(scaleY);
                    if (scaleY > h2 / imageView.getScaleY()) {
                        if (scaleY < 1) {
                            if (scaleY > 0.9) {
                                setImageScaleY((1 / (scaleY) * 9 / 10));
                            } else {
                                setImageScaleY((1 / (scaleY) * 7 / 10));
                            }
                        } else {
                            setImageScaleY(1 / scaleY);
                        }

                    }
                }

                break;
        }
        // Every event is consumed, so views underneath never see drags that start on the handle.
        return true;
    }
}
