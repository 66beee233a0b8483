/*
 * Gives a layer its show and hide animators, each built by AnimHelper for the target view.
 */
package app.gallery;

import android.animation.Animator;
import android.view.View;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.LayerManager;

/**
 * Layer zooms and fades in, and out again.
 */
public final class ZoomAnimator implements LayerManager.IAnim {
	@Override
	public Animator inAnim(View target) {
		return AnimHelper.createZoomAlphaInAnim(target);
	}

	@Override
	public Animator outAnim(View target) {
		// The closing counterpart of inAnim.
		return AnimHelper.createZoomAlphaOutAnim(target);
	}
}
