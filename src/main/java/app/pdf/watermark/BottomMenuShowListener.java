/*
 * Animator listener for the PDF viewer. It makes bottomMenu VISIBLE as the animation starts, so
 * the menu can be seen for the whole slide in.
 */
package app.pdf.watermark;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.raldator.module_pdf_watermark.ui.PDFRenderActivity;

/**
 * The viewer's bottomMenu is shown as it starts to slide in.
 */
public class BottomMenuShowListener extends AnimatorListenerAdapter {
    public final PDFRenderActivity activity;

    public BottomMenuShowListener(PDFRenderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        activity.bottomMenu.setVisibility(View.VISIBLE);
    }
}
