/*
 * Animator listener for the end of the preview animation; it keeps nothing from the activity it
 * receives, and its end callback has no effect.
 */
package app.imagecut.picker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.raldator.imagecuttingfour.imagepicker.activity.PickerPreviewActivity;

/**
 * 预览动画监听
 */

public class PreviewAnimEndListener extends AnimatorListenerAdapter {
    public PreviewAnimEndListener(PickerPreviewActivity activity) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
    }
}
