/*
 * Runnable that sizes SaveActivity's backgroundImage to photoImage's current size plus 18 dp in
 * each direction. It does nothing when backgroundImage is null.
 */
package app.watermark.common.util;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.raldator.moderntimemark.ui.SaveActivity;

/**
 * The frame behind the saved picture takes the picture's size and a margin around it.
 */
public class PhotoResizer implements Runnable {
    public final SaveActivity activity;

    public PhotoResizer(SaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.backgroundImage == null) return;
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) activity.backgroundImage.getLayoutParams();
        // Needs photoImage to be laid out, since its size is 0 before layout. Example: a width of
        // 1000 px at 3x density gives 1000 + 54 = 1054 px.
        params.width = activity.photoImage.getWidth() + SizeUtils.dp2px(18.0F);
        params.height = activity.photoImage.getHeight() + SizeUtils.dp2px(18.0F);
        activity.backgroundImage.setLayoutParams(params);
    }
}
