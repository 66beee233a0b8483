/*
 * On each animation frame, copies the animated size and margins onto the preview view's frame
 * layout params and sets the background colour from the animated fraction.
 */
package app.imagecut.picker;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.raldator.imagecuttingfour.imagepicker.activity.PickerPreviewActivity;

/**
 * 预览动画更新监听
 */

public class PreviewAnimUpdateListener implements ValueAnimator.AnimatorUpdateListener{
    public final PickerPreviewActivity activity;

    public PreviewAnimUpdateListener(PickerPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must hold int values named width, height, marginTop and marginLeft, and the
        // preview view must sit in a FrameLayout, or the casts throw.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) activity.previewView.getLayoutParams();
        params.width = (int) valueAnimator.getAnimatedValue("width");
        params.height = (int) valueAnimator.getAnimatedValue("height");
        params.topMargin = (int) valueAnimator.getAnimatedValue("marginTop");
        params.leftMargin = (int) valueAnimator.getAnimatedValue("marginLeft");
        activity.previewView.requestLayout();
        activity.backgroundView.setBackgroundColor(ColorHelper.applyAlpha(Color.BLACK, valueAnimator.getAnimatedFraction()));
    }
}
