/*
 * Click handler that opens WatermarkTemplateEditActivity with the type extra set to the item6
 * template name. It waits for the result in WatermarkTemplateActivity under request code 158,
 * which it shares with TemplateItem10ClickListener.
 */
package app.watermark;

import android.content.Intent;
import android.view.View;

import com.raldator.field_watermark.ui.activity.WatermarkTemplateActivity;
import com.raldator.field_watermark.ui.activity.WatermarkTemplateEditActivity;

public class TemplateItem6ClickListener implements android.view.View.OnClickListener {

    public final WatermarkTemplateActivity activity;

    public TemplateItem6ClickListener(WatermarkTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, WatermarkTemplateEditActivity.class);
        intent.putExtra("type", "item_watermark_template_item6");
        activity.startActivityForResult(intent, 158);
    }

}
