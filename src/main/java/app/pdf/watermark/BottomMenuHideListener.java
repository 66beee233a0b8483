/*
 * Animator listener for the PDF viewer. It sets bottomMenu to GONE when the animation ends, also
 * after a cancel, so the menu stays visible while it slides out.
 */
package app.pdf.watermark;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.raldator.module_pdf_watermark.ui.PDFRenderActivity;

/**
 * The viewer's bottomMenu is hidden once it has slid out.
 */
public class BottomMenuHideListener extends AnimatorListenerAdapter {
    public final PDFRenderActivity activity;

    public BottomMenuHideListener(PDFRenderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.bottomMenu.setVisibility(View.GONE);
    }
}
