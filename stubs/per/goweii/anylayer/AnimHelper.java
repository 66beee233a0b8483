package per.goweii.anylayer;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Stand-in for AnyLayer's animation helpers (AnyLayer is not served by Maven Central).
 */
public class AnimHelper {

    public static Animator createZoomAlphaInAnim(View target) {
        return together(ObjectAnimator.ofFloat(target, "scaleX", 0.8f, 1f), ObjectAnimator.ofFloat(target, "scaleY", 0.8f, 1f), ObjectAnimator.ofFloat(target, "alpha", 0f, 1f));
    }

    public static Animator createZoomAlphaOutAnim(View target) {
        return together(ObjectAnimator.ofFloat(target, "scaleX", 1f, 0.8f), ObjectAnimator.ofFloat(target, "scaleY", 1f, 0.8f), ObjectAnimator.ofFloat(target, "alpha", 1f, 0f));
    }

    public static Animator createAlphaInAnim(View target) {
        return ObjectAnimator.ofFloat(target, "alpha", 0f, 1f);
    }

    public static Animator createAlphaOutAnim(View target) {
        return ObjectAnimator.ofFloat(target, "alpha", 1f, 0f);
    }

    public static Animator createBottomInAnim(View target) {
        return ObjectAnimator.ofFloat(target, "translationY", target.getResources().getDisplayMetrics().heightPixels, 0f);
    }

    public static Animator createBottomOutAnim(View target) {
        return ObjectAnimator.ofFloat(target, "translationY", 0f, target.getResources().getDisplayMetrics().heightPixels);
    }

    private static Animator together(Animator... animators) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        return set;
    }
}
