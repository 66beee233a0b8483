/*
 * Click handler that finishes WatermarkTemplateEditActivity, closing the template edit screen
 * without setting a result itself.
 */
package app.watermark;

import android.view.View;

import com.raldator.field_watermark.ui.activity.WatermarkTemplateEditActivity;

public class CloseTemplateEditClickListener implements View.OnClickListener {
    public final WatermarkTemplateEditActivity activity;

    public CloseTemplateEditClickListener(WatermarkTemplateEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
