/*
 * When the preview animation ends, hides the top bar if the activity marks it hidden, shows the
 * content view, and clears the activity's animating flag.
 */
package app.imagecut.picker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.raldator.imagecuttingfour.imagepicker.activity.PickerPreviewActivity;

/**
 * 预览的动画监听器，设置动画结束之后的UI布局情况
 * */
public class PreviewAnimatorListener extends AnimatorListenerAdapter {
    public final PickerPreviewActivity activity;

    public PreviewAnimatorListener(PickerPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (activity.topHidden){
            activity.topBar.setVisibility(View.GONE);
        }
        activity.contentView.setVisibility(View.VISIBLE);
        // The flag is cleared last, after the views are in their final state.
        PickerPreviewActivity.setAnimating(activity, false);
    }

}
