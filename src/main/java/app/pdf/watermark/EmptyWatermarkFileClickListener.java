package app.pdf.watermark;

import android.view.View;

import com.raldator.module_pdf_watermark.ui.PDFWatermarkAllFileActivity;

import h.d.a.a.a.a;

/**
 * Child click handler that intentionally ignores clicks.
 */
public class EmptyWatermarkFileClickListener implements a.g_2 {

    public EmptyWatermarkFileClickListener(PDFWatermarkAllFileActivity activity) {
    }

    @Override
    public void a(a adapter, View view, int position) {

    }
}
