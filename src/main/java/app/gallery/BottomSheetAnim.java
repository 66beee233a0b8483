/*
 * Supplies the AnyLayer show and hide animators for a layer. It slides in from the bottom over 300
 * ms and slides back down over 500 ms.
 */
package app.gallery;

import android.animation.Animator;
import android.view.View;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.LayerManager;

public final class BottomSheetAnim implements LayerManager.IAnim {
	@Override
	public Animator inAnim(View target) {
		return AnimHelper
				.createBottomInAnim(target)
				.setDuration(300);
	}

	@Override
	public Animator outAnim(View target) {
		return AnimHelper
				.createBottomOutAnim(target)
				.setDuration(500);
	}
}
