/*
 * Click handler that opens WatermarkTemplateEditActivity for the item10 template. The type extra
 * names the template layout, and the result comes back to WatermarkTemplateActivity under request
 * code 158, the same code that TemplateItem6ClickListener uses.
 */
package app.watermark;

import android.content.Intent;
import android.view.View;

import com.raldator.field_watermark.ui.activity.WatermarkTemplateActivity;
import com.raldator.field_watermark.ui.activity.WatermarkTemplateEditActivity;

public class TemplateItem10ClickListener implements android.view.View.OnClickListener {

    public final WatermarkTemplateActivity activity;

    public TemplateItem10ClickListener(WatermarkTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, WatermarkTemplateEditActivity.class);
        intent.putExtra("type", "item_watermark_template_item10");
        activity.startActivityForResult(intent, 158);
    }

}
