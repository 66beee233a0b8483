/*
 * Animator listener for the PDF viewer. It sets titleLayout to GONE when the animation ends, also
 * after a cancel, so the title stays visible while it slides out.
 */
package app.pdf.watermark;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.raldator.module_pdf_watermark.ui.PDFRenderActivity;

/**
 * The viewer's titleLayout is hidden once it has slid out.
 */
public class TitleHideListener extends AnimatorListenerAdapter {
    public final PDFRenderActivity activity;

    public TitleHideListener(PDFRenderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.titleLayout.setVisibility(View.GONE);
    }
}
