/*
 * Handles a tap on a row of the file list in PDFAllFileActivity. It picks the entry from whichever
 * of the activity's lists matches its current tab, stores it on the activity and opens
 * AddWatermarkActivity with it. The activity's lists and currentTab are shared state that must
 * match the adapter's rows, because the tapped position indexes straight into them.
 */
package app.pdf.watermark;

import android.content.Intent;
import android.view.View;

import com.raldator.module_pdf_watermark.ui.AddWatermarkActivity;
import com.raldator.module_pdf_watermark.ui.PDFAllFileActivity;

import app.ui.adapter.base.recycler.BaseRecyclerAdapter;

import java.io.File;

public class AllFileClickListener implements BaseRecyclerAdapter.OnItemClickListener {

    public final PDFAllFileActivity activity;

    public AllFileClickListener(PDFAllFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
        File f = new File(activity.allFiles.get(position).getPath());

        // Tabs 0 to 3 select allFiles, wechatFiles, qqFiles and dingtalkFiles. For any other tab
        // value, pdfWatermarkFile keeps what it held before, and that entry is sent.
        if (activity.currentTab == 0) {
            f = new File(activity.allFiles.get(position).getPath());
            activity.pdfWatermarkFile = activity.allFiles.get(position);
        } else if (activity.currentTab == 1) {
            f = new File(activity.wechatFiles.get(position).getPath());
            activity.pdfWatermarkFile = activity.wechatFiles.get(position);
        } else if (activity.currentTab == 2) {
            f = new File(activity.qqFiles.get(position).getPath());
            activity.pdfWatermarkFile = activity.qqFiles.get(position);
        } else if (activity.currentTab == 3) {
            f = new File(activity.dingtalkFiles.get(position).getPath());
            activity.pdfWatermarkFile = activity.dingtalkFiles.get(position);
        }
        Intent docIntent = new Intent(activity, AddWatermarkActivity.class);
        // The chosen entry travels under the "scannerDoc" extra, and the result comes back to the
        // activity with request code 0.
        docIntent.putExtra("scannerDoc", activity.pdfWatermarkFile);
        activity.startActivityForResult(docIntent, 0);
    }
}
