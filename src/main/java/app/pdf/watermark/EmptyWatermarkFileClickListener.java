/*
 * Child-view click handler for PDFWatermarkAllFileActivity that does nothing. The constructor
 * stores nothing, and onItemChildClick is empty, so child clicks have no effect.
 */
package app.pdf.watermark;

import android.view.View;

import com.raldator.module_pdf_watermark.ui.PDFWatermarkAllFileActivity;

import app.ui.adapter.base.recycler.BaseRecyclerAdapter;

public class EmptyWatermarkFileClickListener implements BaseRecyclerAdapter.OnItemChildClickListener {

    public EmptyWatermarkFileClickListener(PDFWatermarkAllFileActivity activity) {
    }

    @Override
    public void onItemChildClick(BaseRecyclerAdapter adapter, View view, int position) {

    }
}
