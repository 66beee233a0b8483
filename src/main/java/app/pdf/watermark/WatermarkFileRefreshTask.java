/*
 * Sorts the activity's allFiles by time and pushes the list to the file adapter only while tab 0
 * is current. Other tabs keep the data their adapter already shows.
 */
package app.pdf.watermark;

import com.raldator.module_pdf_watermark.ui.PDFWatermarkAllFileActivity;

public class WatermarkFileRefreshTask implements Runnable {

    public final PDFWatermarkAllFileActivity activity;

    public WatermarkFileRefreshTask(PDFWatermarkAllFileActivity activity) {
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
