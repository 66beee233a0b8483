/*
 * On each animation frame, applies the animator's "alpha" and "scale" values to the preview
 * content and fades the black background as the animation progresses.
 */
package app.imagecut.picker;

import android.animation.ValueAnimator;

import com.raldator.imagecuttingfour.imagepicker.activity.PickerPreviewActivity;

/**
 * 预览页面部分的动画过程监听器
 * */
public class PreviewUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final PickerPreviewActivity activity;
    public PreviewUpdateListener(PickerPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        activity.contentView.setAlpha((float) animator.getAnimatedValue("alpha"));
        float scale = (float) animator.getAnimatedValue("scale");
        activity.contentView.setScaleX(scale);
        activity.contentView.setScaleY(scale);
        // Passes 1 minus the fraction, which is 1 at the start, 0.5 halfway and 0 at the end.
        activity.backgroundView.setBackgroundColor(ImageUtils.withAlpha(0xFF000000, 1 - animator.getAnimatedFraction()));
    }

}
