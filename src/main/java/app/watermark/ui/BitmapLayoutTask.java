/*
 * Runs on the UI thread after ImageSizeCallback has computed a display size, and adds the loaded
 * picture as a new layer in EditPhotoActivity. It picks an ImageView (the two built-in test views
 * for pendingSaveCount 0 and 1, a fresh one after that), appends to the activity's parallel lists,
 * loads the image with Glide, and sizes both the view and the surrounding edit frame. It then
 * positions the layer through alignPastedView, either at once or after the next layout pass.
 * Finally it attaches a PhotoLayerTouchListener so the layer can be dragged and pinched.
 */
package app.watermark.ui;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldator.watermark_removal.ui.EditPhotoActivity;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;

public class BitmapLayoutTask implements Runnable {
    public final int[] size;
    public final ImageSizeCallback task;

    public BitmapLayoutTask(ImageSizeCallback requier, int[] size) {
        this.task = requier;
        this.size = size;
    }

    @Override
    public void run() {
        // Returns early when the activity is finishing, so no view or list of a closing screen is
        // changed.
        if (task.activity.isFinishing()) {
            return;
        }
        PhotoInfo info = new PhotoInfo();
        info.bitmap = null;
        info.width = size[0];
        info.height = size[1];
        info.path = task.path;
        // Without a screenImage the task changes nothing.
        if (task.activity.screenImage != null) {
            // pendingSaveCount picks the target view: 0 reuses userTestImage, 1 reuses
            // userTestImage2, and any higher count creates a new ImageView inside pictureLayout.
            if (task.activity.pendingSaveCount == 0) {
                task.activity.viewList.add(task.activity.userTestImage);
            } else if (task.activity.pendingSaveCount == 1) {
                task.activity.viewList.add(task.activity.userTestImage2);
            } else {
                ImageView imageView = new ImageView(task.activity);
                // These WRAP_CONTENT params are replaced by the computed size below; they must be
                // ConstraintLayout params because they are later cast to that type.
                ViewGroup.LayoutParams lps = new ConstraintLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                imageView.setLayoutParams(lps);
                task.activity.pictureLayout.addView(imageView);
                task.activity.viewList.add(imageView);
            }
            // pathList, centerXList and centerYList grow in step with viewList, so one index
            // addresses the same layer in each; centres start at 0 and are set by the touch
            // listener after a drag.
            task.activity.pathList.add(info.path);
            task.activity.pendingSaveCount++;
            task.activity.pendingCount++;
            task.activity.centerXList.add(0f);
            task.activity.centerYList.add(0f);
            // The new layer, always the last entry of viewList, becomes the selected one.
            task.activity.selectedIndex = task.activity.viewList.size() - 1;
            task.activity.copyPrevious = false;
            // info.bitmap is always null here, so the image is loaded by path through Glide and
            // copyPrevious stays false.
            if (info.bitmap != null) {
                task.activity.viewList.get(task.activity.selectedIndex).setImageBitmap(info.bitmap);
                if (info.path.equals("-1") || info.path.equals("")) {
                    task.activity.copyPrevious = true;
                }
            } else {
                Log.e("aasfasf", "3" + info.path);
                Glide.with(task.activity).load(info.path).into(task.activity.viewList.get(task.activity.selectedIndex));
            }
            // The tag holds the layer index; PhotoLayerTouchListener compares it with
            // selectedIndex and uses it to look up the view in viewList.
            task.activity.viewList.get(task.activity.selectedIndex)
                    .setTag(task.activity.selectedIndex);
            ViewGroup.MarginLayoutParams lp = (ConstraintLayout.LayoutParams)
                    task.activity.viewList.get(task.activity.selectedIndex).getLayoutParams();
            lp.width = info.width;
            lp.height = info.height;
            task.activity.viewList.get(task.activity.selectedIndex).setLayoutParams(lp);
            // 调整editLayout的大小以适应新图片
            ViewGroup.MarginLayoutParams lpn = (ConstraintLayout.LayoutParams) task.activity.editLayout.getLayoutParams();
            // The edit frame is 26 dp larger than the image in each dimension, a 13 dp margin per
            // side, which matches the 13 dp offset the touch listener subtracts from its
            // translation.
            lpn.width = info.width + AppUtils.dpToPx(26.0F);
            lpn.height = info.height + AppUtils.dpToPx(26.0F);
            if (task.activity.editLayout != null) {
                task.activity.editLayout.setLayoutParams(lpn);
            }
            Log.e("aasfasf", "4");
            ImageView view = task.activity.viewList.get(task.activity.selectedIndex);
            // A positive stored y means an origin was recorded earlier; it is reused so the new
            // layer is aligned at the same spot.
            if (task.activity.tempLocation[1] > 0) {
                Log.e("aasfasf", "7");
                task.activity.originLocation[0] = task.activity.tempLocation[0];
                task.activity.originLocation[1] = task.activity.tempLocation[1];
                task.activity.alignPastedView(view, info);  // 调用对齐方法
            } else {
                // A non-zero bottomLayout height shows layout has happened, so the origin can be
                // computed from view sizes right away.
                if (task.activity.bottomLayout.getHeight() > 0) {
                    Log.e("aasfasf", "5");
                    task.activity.originLocation[0] = task.activity.blackLeftLayout.getWidth();
                    // AppUtils.count caches the display height; it is read from the default
                    // display only while it is still 0.
                    if (AppUtils.count == 0) {
                        Display display = ((WindowManager) task.activity.getSystemService(Context.WINDOW_SERVICE))
                                .getDefaultDisplay();
                        Point p = new Point();
                        display.getSize(p);
                        AppUtils.count = p.y;
                    }
                    // Origin y is the display height minus the heights of rootLayout, a fixed 106
                    // dp and blackBottomLayout; x is blackLeftLayout's width. Copying it into
                    // tempLocation makes later layers take the reuse branch above.
                    task.activity.originLocation[1] = AppUtils.count - task.activity.rootLayout.getHeight() -
                            SizeUtils.dp2px(106.0F) - task.activity.blackBottomLayout.getHeight();
                    task.activity.tempLocation[0] = task.activity.originLocation[0];
                    task.activity.tempLocation[1] = task.activity.originLocation[1];
                    task.activity.alignPastedView(view, info);  // 调用对齐方法
                } else {
                    // Before the first layout the sizes are 0, so alignment waits for
                    // LayoutObserver, which reads the view's screen position instead.
                    view.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutObserver(task.activity, view, info));
                }
            }
            // Every layer gets its own listener bound to its view and PhotoInfo.
            view.setOnTouchListener(new PhotoLayerTouchListener(task.activity, view, info));  // 确保所有图片都应用此监听器
        }
    }
}
