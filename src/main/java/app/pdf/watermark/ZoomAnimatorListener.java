package app.pdf.watermark;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.raldator.module_pdf_watermark.ui.view.ZoomRecyclerView;

/**
 * Keeps ZoomRecyclerView's isAnimating flag in step with a zoom animation: true from the start,
 * then false again on end or cancel. Handling cancel as well clears the flag even when an
 * animation is stopped early.
 */
public class ZoomAnimatorListener extends AnimatorListenerAdapter {
    public final ZoomRecyclerView recyclerView;

    public ZoomAnimatorListener(ZoomRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        recyclerView.isAnimating = false;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        recyclerView.isAnimating = false;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        recyclerView.isAnimating = true;
    }
}
