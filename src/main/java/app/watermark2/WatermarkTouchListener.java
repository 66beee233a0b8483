/*
 * Turns a one-finger drag into a resize plus rotation of the selected watermark. Each move scales
 * the view by the touch's distance from its top-left over its diagonal, and rotates it by the
 * angle swept around the watermark's stored x/y position. The clEdit frame follows both changes,
 * and its buttons are counter-scaled past a size threshold.
 */
package app.watermark2;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.raldator.moderntimemark.ui.WaterPhotoActivity;

public class WatermarkTouchListener implements View.OnTouchListener {
    public final WaterPhotoActivity activity;
    /**
     * Raw screen coordinates of the previous event, used as the start of each rotation step.
     */
    public float lastX, lastY;

    public WatermarkTouchListener(WaterPhotoActivity activity) {
        this.activity = activity;
    }

    public final float computeAngle(float x, float y) {
        // 10000 表示当前没有选中的水印
        if (activity.selectedIndex == 10000) {
            return 0;
        }
        float deltaX = x - activity.xPositions.get(activity.selectedIndex);
        float deltaY = y - activity.yPositions.get(activity.selectedIndex);
        return (float) Math.toDegrees(Math.atan2(deltaY, deltaX));
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 记录初始按下位置
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (activity.selectedIndex == 10000) {
                    return true;
                }

                ImageView targetView = activity.watermarkViews.get(activity.selectedIndex);

                // 获取当前触摸点坐标
                float currentX = event.getRawX();
                float currentY = event.getRawY();

                int[] viewLocation = new int[2];
                targetView.getLocationOnScreen(viewLocation);
                // 视图在屏幕上的左上角位置
                float pivotX = 0.0f + viewLocation[0];
                float pivotY = 0.0f + viewLocation[1];

                // 视图的宽高
                int w = targetView.getWidth();
                // s is the touch's distance from the view's on-screen top-left over the view's
                // diagonal: a 300x400 view has diagonal 500, so a touch 250 px away gives s = 0.5.
                int h = targetView.getHeight();
                // 视图对角线长度
                float l = (float) Math.sqrt(w * w + h * h);
                // 当前触摸点与视图左上角的距离
                float r = (float) Math.sqrt((currentX - pivotX) * (currentX - pivotX) + (currentY - pivotY) * (currentY - pivotY));
                // 缩放比例
                float s = r / l;

                // 设置缩放
                targetView.setScaleX(s);
                targetView.setScaleY(s);

                // After setScaleX(s), getScaleX() is s, so the tests mean s*s*width above 150 and
                // above 250; for a 300 px wide view that is s above about 0.71 and 0.91. Below
                // those values, clEdit or the buttons keep their previous scale.
                float baseScaleX = 150 / (float) activity.watermarkViews.get(activity.selectedIndex).getWidth();
                float baseScaleX_2 = 250 / (float) activity.watermarkViews.get(activity.selectedIndex).getWidth();
                if (s > (baseScaleX / targetView.getScaleX())) {
                    activity.clEdit.setScaleX(s);
                    activity.clEdit.setScaleY(s);
                    if (s > (baseScaleX_2 / targetView.getScaleX()))
                    {
                        activity.leftButton.setScaleX(1 / s);
                        activity.leftButton.setScaleY(1 / s);

                        activity.rightButton.setScaleX(1 / s);
                        activity.rightButton.setScaleY(1 / s);
                    }
                }

                // 基于角度的旋转
                float lastAngle = computeAngle(lastX, lastY);
                float currentAngle = computeAngle(currentX, currentY);

                // 设置旋转角度
                float rotation = targetView.getRotation();
                rotation += currentAngle - lastAngle;
                // Java's % keeps the sign, so 370 becomes 10 and -370 becomes -10.
                rotation = rotation % 360;
                targetView.setRotation(rotation);
                activity.clEdit.setRotation(rotation);

                // 更新上一次触摸点坐标
                lastX = currentX;
                lastY = currentY;

                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        // Every action is consumed, so move events keep arriving even with nothing selected.
        return true;
    }
}
