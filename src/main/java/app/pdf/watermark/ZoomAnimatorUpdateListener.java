package app.pdf.watermark;

import android.animation.ValueAnimator;

import com.raldator.module_pdf_watermark.ui.view.ZoomRecyclerView;

/**
 * On each animation frame, copies the animated "scale", "tranX" and "tranY" values into the
 * ZoomRecyclerView and invalidates it so it redraws with them. The animator must carry Float
 * values under all three names, or unboxing a missing one throws.
 */
public class ZoomAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final ZoomRecyclerView zoomView;

    public ZoomAnimatorUpdateListener(ZoomRecyclerView zoomView) {
        this.zoomView = zoomView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        zoomView.scaleFactor = (Float) animation.getAnimatedValue("scale");
        zoomView.translateX = (Float) animation.getAnimatedValue("tranX");
        zoomView.translateY = (Float) animation.getAnimatedValue("tranY");
        zoomView.invalidate();
    }
}
