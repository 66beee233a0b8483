/*
 * Opens WatermarkTemplateEditActivity for the item3 template with startActivityForResult, so its
 * result returns to WatermarkTemplateActivity.
 */
package app.watermark;

import android.content.Intent;
import android.view.View;

import com.raldator.field_watermark.ui.activity.WatermarkTemplateActivity;
import com.raldator.field_watermark.ui.activity.WatermarkTemplateEditActivity;

public class TemplateItem3ClickListener implements View.OnClickListener {
    public final WatermarkTemplateActivity activity;
    public TemplateItem3ClickListener(WatermarkTemplateActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        Intent item3 = new Intent(activity, WatermarkTemplateEditActivity.class);
        // The item2 listener uses the same request code, 158, so the type extra is the only field
        // that separates the two requests.
        item3.putExtra("type", "item_watermark_template_item3");
        activity.startActivityForResult(item3, 158);
    }
}
