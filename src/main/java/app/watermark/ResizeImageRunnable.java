/*
 * Sizes the photo frame on the save screen so that backgroundView takes photoView's current size
 * plus 18 dp in each dimension. At density 3.0, a 900 x 1200 px photo gives a 954 x 1254 px
 * background.
 */
package app.watermark;

import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldator.field_watermark.ui.activity.SavePictureActivity;

import com.blankj.utilcode.util.SizeUtils;

public class ResizeImageRunnable implements Runnable {
    public final SavePictureActivity activity;

    public ResizeImageRunnable(SavePictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ImageView backgroundView = activity.backgroundView;
        if(backgroundView == null)return;
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) backgroundView.getLayoutParams();
        // photoView must already be laid out; before layout its width and height are 0, and the
        // background would be only 18 dp square.
        layoutParams.width = activity.photoView.getWidth() + SizeUtils.dp2px(18.0F);
        layoutParams.height = activity.photoView.getHeight() + SizeUtils.dp2px(18.0F);
        activity.backgroundView.setLayoutParams(layoutParams);
    }
}
