/*
 * Opens the template editor for the template keyed "item_watermark_template_item4" and waits for
 * its result under request code 158.
 */
package app.watermark;

import android.content.Intent;
import android.view.View;

import com.raldator.field_watermark.ui.activity.WatermarkTemplateActivity;
import com.raldator.field_watermark.ui.activity.WatermarkTemplateEditActivity;

public class WatermarkTemplateClickListener implements View.OnClickListener {

    public final WatermarkTemplateActivity activity;

    public WatermarkTemplateClickListener(WatermarkTemplateActivity watermarkTemplateActivity) {
        this.activity = watermarkTemplateActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, WatermarkTemplateEditActivity.class);
        // The "type" extra tells the editor which template to open. The numbered sibling listeners
        // differ from this one only in this value.
        intent.putExtra("type", "item_watermark_template_item4");
        // Request code 158 is shared by all three template listeners, so the code alone does not
        // say which template was edited.
        activity.startActivityForResult(intent, 158);
    }

}
