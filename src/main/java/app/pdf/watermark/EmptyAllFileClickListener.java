package app.pdf.watermark;

import android.view.View;

import com.raldator.module_pdf_watermark.ui.PDFAllFileActivity;

import h.d.a.a.a.a;

/**
 * Child click handler that deliberately does nothing.
 */
public class EmptyAllFileClickListener implements a.g_2 {
    public EmptyAllFileClickListener(PDFAllFileActivity activity) {
    }

    @Override
    public void a(a adapter, View view, int position) {
    }
}
