/*
 * Re-sorts the activity's allFiles list by time and hands it to the file adapter only while tab 0
 * is showing. On other tabs the adapter keeps its current data.
 */
package app.pdf.watermark;

import com.raldator.module_pdf_watermark.ui.PDFAllFileActivity;

public class AllFileRefreshTask implements Runnable {

    public final PDFAllFileActivity activity;

    public AllFileRefreshTask(PDFAllFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.sortByTime(activity.allFiles);
        if (activity.currentTab == 0) {
            activity.fileAdapter.setNewData(activity.allFiles);
        }
    }
}
