/*
 * Child-view click handler for PDFAllFileActivity that does nothing. The constructor keeps no
 * reference to the activity, and onItemChildClick has an empty body, so child clicks have no
 * effect.
 */
package app.pdf.watermark;

import android.view.View;

import com.raldator.module_pdf_watermark.ui.PDFAllFileActivity;

import app.ui.adapter.base.recycler.BaseRecyclerAdapter;

public class EmptyAllFileClickListener implements BaseRecyclerAdapter.OnItemChildClickListener {
    public EmptyAllFileClickListener(PDFAllFileActivity activity) {
    }

    @Override
    public void onItemChildClick(BaseRecyclerAdapter adapter, View view, int position) {
    }
}
