package app.banner.base.common;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Shrinks the banner's side pages, so the page in the middle stands out.
 */
public class BannerPageTransformer implements ViewPager2.PageTransformer {
    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(@NonNull View page, float position) {
        // Position 0 is the centred page at full size, and scale falls linearly to 0.85 at ±1.
        // Pages further off stay at 0.85; for example, position 0.5 gives 1 - 0.5 * 0.15 = 0.925.
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position) * (1 - MIN_SCALE));
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
