/*
 * Supplies layer show and hide animations by delegating both directions to AnimHelper's alpha
 * fade-in and fade-out animators on the target view.
 */
package app.imagecut.picker;

import android.animation.Animator;
import android.view.View;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.LayerManager;

public class AlphaAnimProvider implements LayerManager.IAnim{
    @Override
    public Animator inAnim(View target) {
        return AnimHelper.createAlphaInAnim(target);
    }

    @Override
    public Animator outAnim(View target) {
        return AnimHelper.createAlphaOutAnim(target);
    }
}
