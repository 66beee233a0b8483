/*
 * Click handler that finishes WatermarkTemplateActivity, leaving the template picker without
 * setting any result of its own.
 */
package app.watermark;

import android.view.View;

import com.raldator.field_watermark.ui.activity.WatermarkTemplateActivity;

public class CloseTemplateClickListener implements View.OnClickListener {
    public final WatermarkTemplateActivity activity;

    public CloseTemplateClickListener(WatermarkTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
