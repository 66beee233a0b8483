/*
 * Moves, rotates and scales one watermark image on the photo card and keeps the activity's edit
 * frame aligned with it. Gesture state lives in fields on the activity: touchMode (NONE, DOWN,
 * MOVE), currentIndex, pointer distance, rotation and the saved positions. A tap on an unselected
 * watermark selects it on release, sizes the frame around it and clamps the frame and corner
 * scales. On the selected one, one finger drags and two fingers more than 10 px apart rotate and
 * scale. Release stores the position, or deselects after a tap with no movement.
 */
package app.watermark;

import com.blankj.utilcode.util.SizeUtils;
import static com.raldator.field_watermark.ui.activity.WaterPhotoCardActivity.TouchMode.DOWN;
import static com.raldator.field_watermark.ui.activity.WaterPhotoCardActivity.TouchMode.MOVE;
import static com.raldator.field_watermark.ui.activity.WaterPhotoCardActivity.TouchMode.NONE;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldator.field_watermark.ui.activity.WaterPhotoCardActivity;

/**
 * 水印编辑相关的触摸
 */
public class PhotoCardTouchListener implements View.OnTouchListener {

    public final WaterPhotoCardActivity activity;
    public final ImageView imageView;
    public final WatermarkItemData itemData;

    /**
     * Raw screen coordinates from the previous event, so each move applies only the change since
     * then.
     */
    public int lastX, lastY;
    /**
     * Set on each ACTION_DOWN: true only when the gesture started on the already selected
     * watermark.
     */
    public boolean isDragging;

    public PhotoCardTouchListener(WaterPhotoCardActivity activity, ImageView imageView, WatermarkItemData itemData) {
        this.activity = activity;
        this.imageView = imageView;
        this.itemData = itemData;
    }

    /**
     * Applies one scale to the frame's four corner views; callers pass the inverse of the image
     * scale or a clamped minimum.
     */
    public final void setScale(float wn) {
        Log.e("saf1as3f1", "wn = " + wn);
        activity.leftView.setScaleX(wn);
        activity.leftView.setScaleY(wn);
        activity.rightView.setScaleX(wn);
        activity.rightView.setScaleY(wn);
        activity.bottomLeftView.setScaleX(wn);
        activity.bottomLeftView.setScaleY(wn);
        activity.bottomRightView.setScaleX(wn);
        activity.bottomRightView.setScaleY(wn);
    }

    // 实现 OnTouchListener 接口
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // 手指按下
            case MotionEvent.ACTION_DOWN:
                // Returning false leaves this down event unconsumed by the listener while another
                // gesture holds the mode.
                if (activity.touchMode != NONE) {
                    return false;
                }
                // Tags hold each watermark's index, and only the selected one can be dragged. The
                // start translation is kept so a tap can be detected on release.
                isDragging = activity.currentIndex == (int) v.getTag();
                if (isDragging) {
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    activity.touchMode = DOWN;
                    activity.touchStartX = ViewTranslationCompat.getTranslationX(imageView);
                    activity.touchStartY = ViewTranslationCompat.getTranslationY(imageView);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isDragging) {
                    if (activity.touchMode == DOWN) {
                        // 移动
                        int currX = (int) event.getRawX();
                        int currY = (int) event.getRawY();
                        // Example: a translation of (100, 50) with the finger moving 20 px right
                        // and 10 px down gives (120, 60). Values are truncated to int on every
                        // move.
                        float dx = currX - lastX;
                        float dy = currY - lastY;

                        // 计算图片的新位置
                        int newX = (int) dx + (int) ViewTranslationCompat.getTranslationX(imageView);
                        int newY = (int) dy + (int) ViewTranslationCompat.getTranslationY(imageView);

                        // 移动图片和编辑框
                        ViewTranslationCompat.setTranslationX(imageView, newX);
                        ViewTranslationCompat.setTranslationY(imageView, newY);
                        // The frame is 26 dp larger than the image, so offsetting it by 13 dp
                        // keeps the image centred inside it.
                        ViewTranslationCompat.setTranslationX(activity.editLayout, ViewTranslationCompat.getTranslationX(imageView) - ViewUtils.dpToPx(activity.getResources(), 13));
                        ViewTranslationCompat.setTranslationY(activity.editLayout, ViewTranslationCompat.getTranslationY(imageView) - ViewUtils.dpToPx(activity.getResources(), 13));

                        lastX = currX;
                        lastY = currY;
                    } else if (activity.touchMode == MOVE && event.getPointerCount() == 2) {
                        // 旋转
                        activity.currentRotation = WaterPhotoCardActivity.getPointerRotation(activity, event);
                        // Rotation is applied as the change since the last event, starting from
                        // the angle recorded on ACTION_POINTER_DOWN, and wrapped modulo 360.
                        float wt = activity.currentRotation - activity.previousRotation;
                        activity.previousRotation = activity.currentRotation;
                        imageView.setRotation((imageView.getRotation() + wt) % 360);
                        activity.editLayout.setRotation(imageView.getRotation());

                        // 缩放
                        float wn = WaterPhotoCardActivity.getPointerDistance(activity, event) / activity.pointerDistance;
                        activity.pointerDistance = WaterPhotoCardActivity.getPointerDistance(activity, event);
                        // Scaling is incremental: fingers moving from 200 px to 220 px apart give
                        // wn 1.1, which takes an image scale of 1.0 to 1.1.
                        float newScale = wn * imageView.getScaleX();
                        imageView.setScaleX(newScale);
                        imageView.setScaleY(newScale);

                        // 计算编辑框缩放阈值
                        float z = (150.0f / activity.itemViews.get((int) v.getTag()).getWidth());
                        // Both limits shrink as the item's view grows; a 300 px wide view gives
                        // 0.5 and about 0.83.
                        float zMax = (250.0f / activity.itemViews.get((int) v.getTag()).getWidth());
                        Log.e("safsa1f3asf", "z= " + z);
                        Log.e("haichang", "move= " + z / imageView.getScaleX());
                        // The image already holds newScale here, so this compares newScale squared
                        // with z. With z at 0.5 and newScale at 0.8 the frame follows, since 0.8
                        // exceeds 0.625.
                        if (newScale > z / imageView.getScaleX()) {
                            Log.e("safsa1f3aswf", "z= " + z / imageView.getScaleX());
                            activity.editLayout.setScaleX(newScale);
                            activity.editLayout.setScaleY(newScale);

                            if (newScale > zMax / imageView.getScaleX()) {
                                // Past the upper limit the corner views get the inverse scale,
                                // about 0.83 for a newScale of 1.2.
                                setScale(1 / newScale);
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // 未选中时抬起：选中该水印并显示编辑框
                if (!isDragging && activity.editLayout != null) {
                    // Releasing on an unselected watermark selects it, records it in both
                    // currentIndex and selectedIndex, and shows the frame.
                    activity.currentIndex = (int) v.getTag();
                    activity.editLayout.setVisibility(View.VISIBLE);
                    activity.selectedIndex = activity.currentIndex;

                    // 设置边框大小
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) activity.editLayout.getLayoutParams();
                    params.width = imageView.getWidth() + ViewUtils.dpToPx(activity.getResources(), 26);
                    params.height = imageView.getHeight() + ViewUtils.dpToPx(activity.getResources(), 26);
                    if (activity.editLayout != null) {
                        activity.editLayout.setLayoutParams(params);
                    }

                    // 设置边框位置
                    ViewTranslationCompat.setTranslationX(activity.editLayout, ViewTranslationCompat.getTranslationX(imageView) - ViewUtils.dpToPx(activity.getResources(), 13));
                    ViewTranslationCompat.setTranslationY(activity.editLayout, ViewTranslationCompat.getTranslationY(imageView) - ViewUtils.dpToPx(activity.getResources(), 13));

                    // 跟着缩放
                    activity.editLayout.setScaleX(imageView.getScaleX());
                    activity.editLayout.setScaleY(imageView.getScaleY());
                    // The frame copies the image's scale and rotation, while the corner views take
                    // the inverse scale.
                    setScale(1 / imageView.getScaleX());

                    // 旋转
                    activity.editLayout.setRotation(imageView.getRotation());

                    // Ratio of 200 dp in pixels to the item's width, used
                    // to adjust the minimum frame scales.
                    float ratio = (float) SizeUtils.dp2px(200.0F) / itemData.width;
                    Log.e("as1asf31asf", "asd" + ratio);
                    // 编辑框最小缩放
                    float x = (150.0f / activity.itemViews.get((int) v.getTag()).getWidth());
                    // Example: at 3x density 200 dp is 600 px, so with itemData.width 300 the
                    // ratio is 2. A 300 px view then gives x 0.25 and y about 0.42.
                    float y = (250.0f / activity.itemViews.get((int) v.getTag()).getWidth());
                    x = x / ratio;
                    y = y / ratio;
                    // The frame is never left below x plus 0.2 (0.45 in the example) on either
                    // axis.
                    if (activity.editLayout.getScaleX() < x + 0.2f) {
                        activity.editLayout.setScaleX(x + 0.2f);
                        activity.editLayout.setScaleY(x + 0.2f);
                    }
                    // Compares the possibly raised frame scale with y plus 0.2; when it is below,
                    // the corner views are set to that value and the frame is not.
                    if (activity.editLayout.getScaleX() < y + 0.2f) {
                        Log.e("saf1as3f1", "z = ");
                        setScale(y + 0.2f);
                    }
                    // Returns here without resetting touchMode, which is already NONE because
                    // ACTION_DOWN does not set it for an unselected view.
                    return true;
                } else if (activity.touchMode == DOWN) {
                    // 移动完毕后记录其位置
                    if (activity.currentIndex != 10000) {
                        // 10000 is written on deselection, and this check keeps it from being used
                        // as a list index. The stored position is the centre plus the translation.
                        activity.xPositions.set(activity.currentIndex, activity.centerX + imageView.getTranslationX());
                        activity.yPositions.set(activity.currentIndex, activity.centerY + imageView.getTranslationY());
                    }
                    // An unchanged translation since ACTION_DOWN means a tap on the selected
                    // watermark, which deselects it and hides the frame.
                    if (activity.touchStartX == ViewTranslationCompat.getTranslationX(imageView) && activity.touchStartY == ViewTranslationCompat.getTranslationY(imageView)) {
                        activity.currentIndex = 10000;
                        activity.editLayout.setVisibility(View.INVISIBLE);
                    }
                }
                else if (activity.touchMode == MOVE) {
                    if (event.getPointerCount() == 2) {

                    }
                }
                // 改为无操作状态
                activity.touchMode = NONE;

                break;
            case MotionEvent.ACTION_CANCEL:
                activity.touchMode = NONE;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // 两指按下的情况：旋转、缩放
                if (isDragging) {
                    // 双指情况，是拖动还是旋转缩放？
                    activity.pointerDistance = WaterPhotoCardActivity.getPointerDistance(activity, event);
                    // Fingers 10 px apart or less leave the mode at DOWN, so no rotation or
                    // scaling starts. The current angle is still recorded as the rotation
                    // baseline.
                    if (activity.pointerDistance > 10f) {
                        // 如果两指距离大于 10，启动缩放和旋转
                        activity.touchMode = MOVE;
                    }

                    // 获取旋转角度
                    activity.previousRotation = WaterPhotoCardActivity.getPointerRotation(activity, event);
                }

                break;
            case MotionEvent.ACTION_POINTER_UP:
                // 改为无操作状态
                activity.touchMode = NONE;
                // Lifting one of two fingers clears the mode, so the remaining finger's moves do
                // nothing until the next gesture.
                break;
        }
        return true;
    }
}
