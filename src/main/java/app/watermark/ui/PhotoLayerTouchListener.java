/*
 * Per-layer touch handler driving EditPhotoActivity's shared touchState through NONE, DOWN and
 * MOVE. A down starts tracking only on the selected layer; one finger then drags it, and a second
 * finger switches to pinch scaling measured by pinchDistance. The edit frame follows the layer's
 * translation with a 13 dp offset and its scale, while the four corner handles are counter-scaled.
 * Lifting on an unselected layer selects it and fits the frame to it; lifting after a drag stores
 * the new centre in the activity's lists.
 */
package app.watermark.ui;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldator.watermark_removal.ui.EditPhotoActivity;
import com.raldator.watermark_removal.ui.EditPhotoActivity.TouchState;

import com.blankj.utilcode.util.SizeUtils;

/**
 * 图片触摸事件处理类
 * 处理图片的拖动、缩放等交互操作
 */
public class PhotoLayerTouchListener implements View.OnTouchListener {
    public final EditPhotoActivity activity;
    public final ImageView view;
    public final PhotoInfo info;
    /**
     * Set on each accepted down, true only if this layer was already selected; it gates drag and
     * pinch and sends an up to the tap-to-select path when false.
     */
    public boolean tracking;
    /**
     * Raw screen coordinates, advanced on every move so each drag step is measured from the
     * previous event.
     */
    public int downX, downY; // 记录按下时的坐标，定义为类成员变量

    public PhotoLayerTouchListener(EditPhotoActivity activity, ImageView view, PhotoInfo info) {
        this.activity = activity;
        this.view = view;
        this.info = info;
    }

    /**
     * Gives all four corner handles the same scale; callers pass the inverse of the layer scale so
     * the handles do not grow with the layer.
     */
    public final void scaleHandles(float wn) {
        Log.e("saf1as3f1", "wn = " + wn);
        activity.leftImage.setScaleX(wn);
        activity.leftImage.setScaleY(wn);
        activity.rightImage.setScaleX(wn);
        activity.rightImage.setScaleY(wn);
        activity.bottomLeftImage.setScaleX(wn);
        activity.bottomLeftImage.setScaleY(wn);
        activity.bottomRightImage.setScaleX(wn);
        activity.bottomRightImage.setScaleY(wn);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Masking drops the pointer index bits, so a second finger's down or up matches whichever
        // finger it is.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        // 处理按下事件
        if (action == MotionEvent.ACTION_DOWN) {
            // A down while another gesture is still active is refused and reported as not
            // consumed.
            if (activity.touchState != TouchState.NONE) {
                return false;
            }
            // 判断是否选中当前视图
            tracking = activity.selectedIndex == (Integer) v.getTag();
            Log.e("zhenxiang4", "onTouch:7 " + tracking);
            if (tracking) {
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                activity.touchState = TouchState.DOWN;
                // Translation at down is kept so the up can tell a tap from a drag.
                activity.downTranslationX = view.getTranslationX();
                activity.downTranslationY = view.getTranslationY();
            }
        }
        // 处理多点触摸（两个手指以上）
        else if (action == MotionEvent.ACTION_POINTER_DOWN) {
            if (tracking) {
                // Pinch mode starts only when the fingers are farther apart than 10, which also
                // keeps the later ratio from dividing by a tiny distance.
                activity.lastPinchDistance = EditPhotoActivity.pinchDistance(activity, event); // 计算初始距离

                if (activity.lastPinchDistance > 10f) {
                    activity.touchState = TouchState.MOVE;
                }
            }
        }
        // 处理手指移动事件
        else if (action == MotionEvent.ACTION_MOVE) {
            Log.e("zhenxiang4", "onTouch:6 ");
            if (tracking) {
                Log.e("zhenxiang2", "onTouch: ");
                if (activity.touchState == TouchState.DOWN) {
                    Log.e("zhenxiang3", "onTouch: ");
                    // 单指移动 - 拖动操作
                    int x = (int) event.getRawX();
                    int y = (int) event.getRawY();
                    // 计算移动距离
                    float tragetX = x - downX;
                    float tragetY = y - downY;
                    int dx = (int) tragetX + (int) view.getTranslationX();
                    int dy = (int) tragetY + (int) view.getTranslationY();
                    Log.e("zhenxiang5", "onTouch: " + dx);
                    Log.e("zhenxiang6", "onTouch: " + dy);
                    // 更新视图位置
                    view.setTranslationX(dx);
                    view.setTranslationY(dy);
                    // 同步编辑图层位置
                    activity.editLayout.setTranslationX(view.getTranslationX() - AppUtils.dpToPx(13.0F));
                    activity.editLayout.setTranslationY(view.getTranslationY() - AppUtils.dpToPx(13.0F));
                    // 记录当前触摸位置
                    downX = x;
                    downY = y;
                } else if (activity.touchState == TouchState.MOVE && event.getPointerCount() == 2) {
                    Log.e("zhenxiang4", "onTouch: ");
                    // 多指缩放操作
                    float newDist = EditPhotoActivity.pinchDistance(activity, event); // 获取当前双指距离
                    // Scaling is incremental: distances of 200 then 220 multiply the current scale
                    // by 1.1, and 220 becomes the new base.
                    float sc = newDist / activity.lastPinchDistance; // 计算缩放因子（基于上次距离）
                    activity.lastPinchDistance = newDist;

                    // 应用缩放
                    float wn = view.getScaleX() * sc; // 叠加缩放因子到当前缩放值
                    view.setScaleX(wn);
                    view.setScaleY(wn);
                    // 最小尺寸限制
                    float z = 60.0F / activity.viewList.get((Integer) v.getTag()).getWidth();
                    float zMax = 100.0F / activity.viewList.get((Integer) v.getTag()).getWidth();
                    Log.e("safsa1f3asf", "z= " + z);
                    Log.e("haichang", "move= " + z / view.getScaleX());
                    if (wn > z / view.getScaleX()) {
                        Log.e("safsa1f3aswf", "z= " + z / view.getScaleX());
                        activity.editLayout.setScaleX(wn);
                        activity.editLayout.setScaleY(wn);
                        if (wn > zMax / view.getScaleX()) {
                            scaleHandles(1f / wn);
                        }
                    }
                }
            }
        }
        // 处理抬起事件
        else if (action == MotionEvent.ACTION_UP) {
            // Not tracking means the down hit an unselected layer, so the up acts as a tap that
            // selects it.
            if (!tracking && activity.editLayout != null) {
                Log.e("zhenxiang1", "onTouch: ");
                // 处理点击选中事件
                activity.selectedIndex = (Integer) v.getTag();
                activity.editLayout.setVisibility(View.VISIBLE);
                activity.activeIndex = activity.selectedIndex;
                ViewGroup.MarginLayoutParams lp = (ConstraintLayout.LayoutParams)
                        activity.editLayout.getLayoutParams();
                // The frame matches the layer's unscaled size plus 26 dp, then copies its
                // translation, scale and rotation so it covers the transformed layer.
                lp.width = view.getWidth() + AppUtils.dpToPx(26.0F);
                lp.height = view.getHeight() + AppUtils.dpToPx(26.0F);
                if (activity.editLayout != null) {
                    activity.editLayout.setLayoutParams(lp);
                }
                // 同步编辑图层位置和缩放
                activity.editLayout.setTranslationX(view.getTranslationX() - AppUtils.dpToPx(13.0F));
                activity.editLayout.setTranslationY(view.getTranslationY() - AppUtils.dpToPx(13.0F));
                activity.editLayout.setScaleX(view.getScaleX());
                activity.editLayout.setScaleY(view.getScaleY());

                // Counter-scaling: a layer at scale 2 gets handles at 0.5.
                scaleHandles(1f / view.getScaleX());

                activity.editLayout.setRotation(view.getRotation());

                // 计算当前图片实际显示尺寸与原始尺寸的比例
                float s = (float) SizeUtils.dp2px(200.0F) / info.width;
                Log.e("as1asf31asf", "asd" + s);
                // 调整缩放比例基准
                float z = 60.0F / activity.viewList.get((Integer) v.getTag()).getWidth() / s;
                float zMax = 100.0F / activity.viewList.get((Integer) v.getTag()).getWidth() / s;
                // 最小缩放限制
                if (activity.editLayout.getScaleX() < z + 0.2f) {
                    activity.editLayout.setScaleX(z + 0.2f);
                    activity.editLayout.setScaleY(z + 0.2f);
                }
                // Below zMax + 0.2 the handles get that scale instead of the inverse scale set
                // above.
                if (activity.editLayout.getScaleX() < zMax + 0.2f) {
                    Log.e("saf1as3f1", "z = ");
                    scaleHandles(zMax + 0.2f);
                }
                // The tap is consumed and the drag bookkeeping below is skipped.
                return true;
            }
            Log.e("zhenxiang4", "onTouch: 1");
            // 处理触摸状态和最终形态
            if (activity.touchState == TouchState.DOWN) {
                Log.e("zhenxiang4", "onTouch: 2");
                // 保存最终位置
                if (activity.selectedIndex != 10000) {
                    activity.centerXList.set(activity.selectedIndex,
                            activity.centerX + view.getTranslationX());
                    activity.centerYList.set(activity.selectedIndex,
                            activity.centerY + view.getTranslationY());
                }
                // 如果位置没有变化，保持编辑图层显示
                if (activity.downTranslationX == view.getTranslationX() &&
                        activity.downTranslationY == view.getTranslationY()) {
                    activity.selectedIndex = (Integer) v.getTag();
                    activity.editLayout.setVisibility(View.VISIBLE);
                    Log.e("zhenxiang4", "onTouch:5 ");
                }
            } else if (activity.touchState == TouchState.MOVE &&
                    event.getPointerCount() == 2) {
                // 处理多点触摸结束
                Log.e("zhenxiang4", "onTouch:3 ");
            }
            Log.e("zhenxiang4", "onTouch:4 ");
            // 重置触摸状态
            activity.touchState = TouchState.NONE;
        }
        // 处理取消和非最后一个手指抬起
        else if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_POINTER_UP) {
            // Any finger lifting ends the gesture; the remaining finger does not resume dragging
            // until a new down.
            activity.touchState = TouchState.NONE;
        }
        // All other paths consume the event so this view keeps receiving the rest of the gesture.
        return true;
    }
}
