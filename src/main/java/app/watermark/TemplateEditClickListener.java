/*
 * On click, opens WatermarkTemplateEditActivity for result with request code 158, passing
 * "item_watermark_template_item1" as the "type" extra. The result then comes back to this
 * WatermarkTemplateActivity under that code.
 */
package app.watermark;

import android.content.Intent;
import android.view.View;

import com.raldator.field_watermark.ui.activity.WatermarkTemplateActivity;
import com.raldator.field_watermark.ui.activity.WatermarkTemplateEditActivity;

public class TemplateEditClickListener implements View.OnClickListener {
    public final WatermarkTemplateActivity activity;

    public TemplateEditClickListener(WatermarkTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, WatermarkTemplateEditActivity.class);
        intent.putExtra("type", "item_watermark_template_item1");
        activity.startActivityForResult(intent, 158);
    }
}
