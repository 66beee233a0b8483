/*
 * Handles a tap on a row of the file list in PDFWatermarkAllFileActivity. It takes the entry from
 * the list that matches the activity's currentTab, stores it as currentFileInfo and opens
 * AddWatermarkActivity with it. The activity's lists must line up with the adapter's rows, because
 * the tapped position indexes straight into them.
 */
package app.pdf.watermark;

import android.content.Intent;
import android.view.View;

import com.raldator.module_pdf_watermark.ui.AddWatermarkActivity;
import com.raldator.module_pdf_watermark.ui.PDFWatermarkAllFileActivity;

import app.ui.adapter.base.recycler.BaseRecyclerAdapter;

import java.io.File;

public class WatermarkFileClickListener implements BaseRecyclerAdapter.OnItemClickListener {
    public final PDFWatermarkAllFileActivity activity;

    public WatermarkFileClickListener(PDFWatermarkAllFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
        File f = new File(activity.allFiles.get(position).getPath());
        // Tabs 0 to 3 select allFiles, wechatFiles, qqFiles and dingtalkFiles. For any other tab
        // value, currentFileInfo keeps its earlier value, and that entry is sent.
        if (activity.currentTab == 0) {
            f = new File(activity.allFiles.get(position).getPath());
            activity.currentFileInfo = activity.allFiles.get(position);
        } else if (activity.currentTab == 1) {
            f = new File(activity.wechatFiles.get(position).getPath());
            activity.currentFileInfo = activity.wechatFiles.get(position);
        } else if (activity.currentTab == 2) {
            f = new File(activity.qqFiles.get(position).getPath());
            activity.currentFileInfo = activity.qqFiles.get(position);
        } else if (activity.currentTab == 3) {
            f = new File(activity.dingtalkFiles.get(position).getPath());
            activity.currentFileInfo = activity.dingtalkFiles.get(position);
        }
        Intent docIntent = new Intent(activity, AddWatermarkActivity.class);
        // The entry goes under the "scannerDoc" extra, and the result returns to the activity with
        // request code 0.
        docIntent.putExtra("scannerDoc", activity.currentFileInfo);
        activity.startActivityForResult(docIntent, 0);
    }
}
