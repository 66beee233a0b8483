/*
 * Rotates and scales the selected sticker as a finger moves on the view this listener is attached
 * to. ACTION_DOWN records the raw start point. Each ACTION_MOVE scales the sticker by the touch
 * point's distance from its on-screen top-left corner over its diagonal. It scales editLayout to
 * match past one threshold and counter-scales the four corner views past a higher one. Finally it
 * turns the sticker and editLayout by the change in angle around the sticker's stored position.
 * lastX and lastY carry the previous point between events, and moves do nothing while no sticker
 * is selected.
 */
package app.watermark;

import android.view.MotionEvent;
import android.view.View;

import com.raldator.field_watermark.ui.activity.WaterPhotoCardActivity;

public class StickerTouchListener implements View.OnTouchListener {
    public float lastX;
    public float lastY;

    public final WaterPhotoCardActivity activity;

    public StickerTouchListener(WaterPhotoCardActivity activity) {
        this.activity = activity;
    }

    /**
     * Gives the angle in degrees, in (−180, 180], of a point around the selected sticker's stored
     * xPositions/yPositions entry. Screen y grows downward, so positive angles run clockwise; a
     * point 10 px right of and 10 px below the anchor gives 45.
     */
    public final float angleOf(float x, float y) {
        // 10000 means no sticker is selected
        if (activity.currentIndex == 10000) return 0;
        float dx = x - activity.xPositions.get(activity.currentIndex);
        return (float) Math.toDegrees(Math.atan2(y - activity.yPositions.get(activity.currentIndex), dx));
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();

                break;
            case MotionEvent.ACTION_MOVE:
                if (activity.currentIndex != 10000) {
                    View mview = activity.itemViews.get(activity.currentIndex);
                    float x2 = event.getRawX();
                    float y2 = event.getRawY();

                    //缩放计算
                    final int[] location = new int[2];
                    //获取ImageView在屏幕上的左上角坐标
                    mview.getLocationOnScreen(location);
                    //获取对角线长度 sqrt为平方根函数
                    float cornerLength = (float) Math.sqrt(mview.getWidth() * mview.getWidth() + mview.getHeight() * mview.getHeight());
                    float centerX = 0; //圆点在局部坐标中的X坐标
                    float centerY = 0; //圆点在局部坐标中的Y坐标
                    float touchPointX = x2 - location[0]; //触摸点在局部坐标中的X坐标
                    float touchPointY = y2 - location[1]; //触摸点在局部坐标中的Y坐标
                    // Example: a 300×400 view has a 500 px diagonal, so a touch 240 px right of
                    // and 320 px below its corner is 400 away, a ratio of 0.8.
                    float touchRadius = (float) Math.sqrt((touchPointX - centerX) * (touchPointX - centerX)
                            + (touchPointY - centerY) * (touchPointY - centerY));
                    //触摸点在局部坐标中的实际的半径与周围对角点长度的比
                    float touchRadiusRatio = touchRadius / cornerLength;

                    //旋转缩放
                    mview.setScaleX(touchRadiusRatio);
                    mview.setScaleY(touchRadiusRatio);
                    // getWidth is the unscaled layout width; a width of 300 gives 0.5 and about
                    // 0.833. Because mview's scale was just set to the ratio, a ratio of 0.8 is
                    // tested against 0.5 / 0.8 = 0.625, which passes, so editLayout becomes 0.8.
                    // It is then tested against 0.833 / 0.8 ≈ 1.04, which fails, so the corner
                    // views keep their scale.
                    float scaleX = 150.0f / activity.itemViews.get(activity.currentIndex).getWidth();
                    float scaleXmax = 250.0f / activity.itemViews.get(activity.currentIndex).getWidth();
                    if (touchRadiusRatio > scaleX / mview.getScaleX()) {
                        activity.editLayout.setScaleX(touchRadiusRatio);
                        activity.editLayout.setScaleY(touchRadiusRatio);
                        if (touchRadiusRatio > scaleXmax / mview.getScaleX()) {
                            // Scaling by 1/ratio offsets the scale inherited from editLayout,
                            // keeping the corner views near their normal on-screen size.
                            activity.leftView.setScaleX(1 / touchRadiusRatio);
                            activity.leftView.setScaleY(1 / touchRadiusRatio);
                            activity.rightView.setScaleX(1 / touchRadiusRatio);
                            activity.rightView.setScaleY(1 / touchRadiusRatio);
                            activity.bottomLeftView.setScaleX(1 / touchRadiusRatio);
                            activity.bottomLeftView.setScaleY(1 / touchRadiusRatio);
                            activity.bottomRightView.setScaleX(1 / touchRadiusRatio);
                            activity.bottomRightView.setScaleY(1 / touchRadiusRatio);
                        }
                    }
                    // Adding the angle swept since the last event turns the sticker with the
                    // finger; moving from 30° to 45° adds 15°. The remainder keeps the value
                    // within (−360, 360).
                    float rotate = mview.getRotation() + (angleOf(x2, y2) - angleOf(lastX, lastY));
                    rotate = rotate % 360;
                    mview.setRotation(rotate);
                    activity.editLayout.setRotation(rotate);
                    // Keeping this point makes the next move add only the new change in angle.
                    lastX = x2;
                    lastY = y2;
                }
                break;

        }
        // Returning true consumes every event, which keeps the MOVE events coming after DOWN.
        return true;
    }
}
