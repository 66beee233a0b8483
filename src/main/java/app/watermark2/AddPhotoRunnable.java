/*
 * Registers one new watermark image with the photo activity's editing state and puts it on screen
 * at the given size. It appends to the activity's parallel lists (views, texts, x and y positions)
 * and counters so that one index addresses all of them, selects the new entry, loads the image
 * from its path with Glide, then sizes the image and the clEdit frame. It places the image either
 * at once or after the next layout pass, and attaches a drag listener last.
 */
package app.watermark2;

import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldator.moderntimemark.ui.WaterPhotoActivity;

import app.watermark.ui.PhotoInfo;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;

/**
 * 添加水印内容后的视图处理任务
 */
public class AddPhotoRunnable implements Runnable {
    /**
     * Supplies the activity and the image path; sizes holds width then height in pixels.
     */
    public final WaterPhotoActivity.PhotoSizeCallback outer;
    public final int[] sizes;

    public AddPhotoRunnable(WaterPhotoActivity.PhotoSizeCallback outer, int[] sizes) {
        this.outer = outer;
        this.sizes = sizes;
    }

    @Override
    public void run() {
        // Activity 正在结束时不再处理
        if (outer.activity.isFinishing()) {
            return;
        }

        PhotoInfo item = new PhotoInfo();
        item.bitmap = null;
        item.width = sizes[0];
        item.height = sizes[1];
        item.path = outer.path;

        if (outer.activity.ivScreen != null) {
            // The first two watermarks reuse the two views already in the layout; from the third
            // on, a new wrap-content ImageView is created and added to clPicture.
            if (outer.activity.tempCount == 0) {
                outer.activity.watermarkViews.add(outer.activity.userTestView);
            } else if (outer.activity.tempCount == 1) {
                outer.activity.watermarkViews.add(outer.activity.userTestView2);
            } else {
                ImageView newMark = new ImageView(outer.activity);
                ConstraintLayout.LayoutParams lparams = new ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.WRAP_CONTENT,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT);
                newMark.setLayoutParams(lparams);
                outer.activity.clPicture.addView(newMark);
                outer.activity.watermarkViews.add(newMark);
            }

            // Each list gets one entry per watermark, so index i in watermarkViews,
            // watermarkTexts, xPositions and yPositions refers to the same watermark; positions
            // start at 0,0.
            outer.activity.watermarkTexts.add(item.path);
            outer.activity.tempCount++;
            outer.activity.layerCount++;

            outer.activity.xPositions.add(0.0f);
            outer.activity.yPositions.add(0.0f);

            // The new watermark becomes the selected one, e.g. the third add selects index 2.
            outer.activity.selectedIndex = outer.activity.watermarkViews.size() - 1;
            outer.activity.keepPrevious = false;

            if (item.bitmap != null) {
                outer.activity.watermarkViews.get(outer.activity.selectedIndex).setImageBitmap(item.bitmap);

                if (item.path.equals("-1") || item.path.equals("")) {
                    outer.activity.keepPrevious = true;
                }
            } else {
                Log.e("aasfasf", "3" + item.path);
                Glide.with(outer.activity)
                        .load(item.path)
                        .into(outer.activity.watermarkViews.get(outer.activity.selectedIndex));
            }

            outer.activity.watermarkViews.get(outer.activity.selectedIndex).setTag(outer.activity.selectedIndex);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)
                    outer.activity.watermarkViews.get(outer.activity.selectedIndex).getLayoutParams();
            params.width = item.width;
            params.height = item.height;
            outer.activity.watermarkViews.get(outer.activity.selectedIndex).setLayoutParams(params);

            ConstraintLayout.LayoutParams editLayoutParam = (ConstraintLayout.LayoutParams)
                    outer.activity.clEdit.getLayoutParams();
            // The edit frame is 26 dp larger than the watermark in each dimension; at a density of
            // 3 that is 78 px, so a 200x100 watermark gets a 278x178 frame.
            editLayoutParam.width = item.width + SizeUtils.dp2px(26.0F);
            editLayoutParam.height = item.height + SizeUtils.dp2px(26.0F);

            if (outer.activity.clEdit != null) {
                outer.activity.clEdit.setLayoutParams(editLayoutParam);
            }

            Log.e("aasfasf", "4");
            ImageView watermarkView = outer.activity.watermarkViews.get(outer.activity.selectedIndex);
            // A positive tempLocation[1] means an origin is already stored, e.g. from an earlier
            // pass through the branch below, so it is reused instead of measuring again.
            if (outer.activity.tempLocation[1] > 0) {
                Log.e("aasfasf", "7");
                outer.activity.originLocation[0] = outer.activity.tempLocation[0];
                outer.activity.originLocation[1] = outer.activity.tempLocation[1];
                outer.activity.layoutWatermark(watermarkView, item);
            } else {
                // A nonzero clBottom height shows the layout has been measured, so the origin is
                // computed now: x is clBlackLeft's width, and y is the screen height minus
                // flRoot's height, 106 dp and clBlackBottom's height.
                if (outer.activity.clBottom.getHeight() > 0) {
                    Log.e("aasfasf", "5");
                    outer.activity.originLocation[0] = outer.activity.clBlackLeft.getWidth();
                    // The screen height is read from the display once and cached in CommonUtil;
                    // zero means it has not been read yet.
                    if (CommonUtil.screenHeight == 0) {
                        DisplayMetrics metric = new DisplayMetrics();
                        outer.activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
                        CommonUtil.screenHeight = metric.heightPixels;
                    }
                    outer.activity.originLocation[1] = CommonUtil.screenHeight - outer.activity.flRoot.getHeight() - SizeUtils.dp2px(106.0F) - outer.activity.clBlackBottom.getHeight();
                    // Copying into tempLocation lets later watermarks take the first branch and
                    // skip this measurement.
                    outer.activity.tempLocation[0] = outer.activity.originLocation[0];
                    outer.activity.tempLocation[1] = outer.activity.originLocation[1];
                    outer.activity.layoutWatermark(watermarkView, item);
                } else {
                    // Before the first layout pass heights are still zero, so placement is
                    // deferred to a global layout listener.
                    watermarkView.getViewTreeObserver().addOnGlobalLayoutListener(new WatermarkLayoutListener(outer.activity, watermarkView, item));
                }
            }

            watermarkView.setOnTouchListener(new WatermarkDragListener(outer.activity, watermarkView, item));
        }
    }
}
