/*
 * Adds one watermark image to WaterPhotoCardActivity. It picks or creates an ImageView, loads the
 * image from holder.path, sizes the view and the edit frame from bounds, places the view and
 * attaches its touch listener. The activity's itemViews list and its x and y position lists grow
 * together, and currentIndex points at the new entry. Placement reuses the cached itemLocation
 * when there is one; when bottomLayout is already measured it computes a spot from the screen and
 * bar heights; otherwise it waits for a layout pass through LayoutReadyListener.
 */
package app.watermark;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldator.field_watermark.ui.activity.WaterPhotoCardActivity;
import com.raldator.field_watermark.ui.activity.WaterPhotoCardActivity.ImageLoadTarget;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;

/**
 * 添加新的水印 ImageView，设置尺寸并确定其位置
 */
public class WaterPhotoLayoutRunnable implements Runnable {
    /**
     * Width at index 0 and height at index 1, assigned straight to layout params, so they are
     * pixels.
     */
    public final int[] bounds;
    public final ImageLoadTarget holder;

    public WaterPhotoLayoutRunnable(ImageLoadTarget holder, int[] bounds) {
        this.holder = holder;
        this.bounds = bounds;
    }

    @Override
    public void run() {
        // A finishing activity gets no new views.
        if (holder.activity.isFinishing()) {
            return;
        }
        // bitmap stays null, so the image always comes from item.path.
        WatermarkItemData item = new WatermarkItemData();
        item.bitmap = null;
        item.width = bounds[0];
        item.height = bounds[1];
        item.path = holder.path;

        // Without screenView nothing is added and no counter changes.
        if (holder.activity.screenView != null) {
            // 复用预先定义的视图
            if (holder.activity.clickCount == 0) {
                holder.activity.itemViews.add(holder.activity.userTestView);
            } else if (holder.activity.clickCount == 1) {
                holder.activity.itemViews.add(holder.activity.userTestView2);
            } else {
                ImageView imgView = new ImageView(holder.activity);
                ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(-2, -2);
                imgView.setLayoutParams(layoutParams);
                holder.activity.pictureLayout.addView(imgView);
                holder.activity.itemViews.add(imgView);
            }

            // clickCount drives the view choice above. xPositions and yPositions each get a 0
            // entry so their indexes stay in step with itemViews.
            holder.activity.clickCount++;
            holder.activity.watermarkCount++;
            holder.activity.xPositions.add(0.0F);
            holder.activity.yPositions.add(0.0F);
            // The new view is the last entry in itemViews.
            holder.activity.currentIndex = holder.activity.itemViews.size() - 1;

            holder.activity.isItemSelected = false;
            if (item.bitmap != null) {
                holder.activity.itemViews.get(holder.activity.currentIndex).setImageBitmap(item.bitmap);
                if (item.path.equals("-1") || item.path.equals("")) {
                    // 标记为已选状态
                    holder.activity.isItemSelected = true;
                }
            } else {
                Log.e("aasfasf", "3" + item.path);
                // Glide loads item.path into the view asynchronously, and the sizing below does
                // not wait for it.
                Glide.with(holder.activity).load(item.path).into(holder.activity.itemViews.get(holder.activity.currentIndex));
            }

            // The view's tag holds its own index in itemViews.
            holder.activity.itemViews.get(holder.activity.currentIndex).setTag(Integer.valueOf(holder.activity.currentIndex));

            ConstraintLayout.LayoutParams itemLayoutParams = (ConstraintLayout.LayoutParams) holder.activity.itemViews.get(holder.activity.currentIndex).getLayoutParams();
            itemLayoutParams.width = item.width;
            itemLayoutParams.height = item.height;
            holder.activity.itemViews.get(holder.activity.currentIndex).setLayoutParams(itemLayoutParams);

            // The edit frame takes the item's size plus 26 dp, converted by ViewUtils.dpToPx, in
            // each dimension.
            ConstraintLayout.LayoutParams editLayoutParams = (ConstraintLayout.LayoutParams) holder.activity.editLayout.getLayoutParams();
            editLayoutParams.width = item.width + ViewUtils.dpToPx(holder.activity.getResources(), 26);
            editLayoutParams.height = item.height + ViewUtils.dpToPx(holder.activity.getResources(), 26);
            if (holder.activity.editLayout != null) {
                holder.activity.editLayout.setLayoutParams(editLayoutParams);
            }
            Log.e("aasfasf", "4");
            ImageView v = holder.activity.itemViews.get(holder.activity.currentIndex);
            // A positive itemLocation[1] means a position was recorded earlier, by this method or
            // by LayoutReadyListener, so it is copied into viewLocation and reused.
            if (holder.activity.itemLocation[1] > 0) {
                Log.e("aasfasf", "7");
                holder.activity.viewLocation[0] = holder.activity.itemLocation[0];
                holder.activity.viewLocation[1] = holder.activity.itemLocation[1];
                holder.activity.alignView(v, item);
            } else {
                // A non-zero bottomLayout height means it has been measured, so the position can
                // be computed now: x is the width of blackLeftLayout, and y follows from the
                // screen and bar heights.
                if (holder.activity.bottomLayout.getHeight() > 0) {
                    Log.e("aasfasf", "5");
                    holder.activity.viewLocation[0] = holder.activity.blackLeftLayout.getWidth();
                    // A zero screenHeight means the display height is not cached yet. It is read once
                    // and kept for later items.
                    if (ViewUtils.screenHeight == 0) {
                        Display display = ((WindowManager) holder.activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                        Point screenSize = new Point();
                        display.getSize(screenSize);
                        ViewUtils.screenHeight = screenSize.y;
                    }
                    // Example: a screenHeight of 2000, rootLayout 200, SizeUtils.dp2px(106.0F) of 318 and
                    // blackBottomLayout 100 give 1382.
                    holder.activity.viewLocation[1] = ViewUtils.screenHeight - holder.activity.rootLayout.getHeight() - SizeUtils.dp2px(106.0F) - holder.activity.blackBottomLayout.getHeight();
                    // Storing the result in itemLocation lets later items take the cached branch
                    // above.
                    holder.activity.itemLocation[0] = holder.activity.viewLocation[0];
                    holder.activity.itemLocation[1] = holder.activity.viewLocation[1];
                    holder.activity.alignView(v, item);
                } else {
                    // Before measurement, LayoutReadyListener records the view's screen position
                    // after layout and then aligns it.
                    v.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(holder.activity, v, item));
                }
            }
            // The touch listener is attached on every placement path, including the deferred one.
            v.setOnTouchListener(new PhotoCardTouchListener(holder.activity, v, item));
        }
    }

}
