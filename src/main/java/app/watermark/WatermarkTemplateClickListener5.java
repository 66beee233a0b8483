/*
 * Opens the template editor for the template keyed "item_watermark_template_item5" and waits for
 * its result under request code 158.
 */
package app.watermark;

import android.content.Intent;
import android.view.View;

import com.raldator.field_watermark.ui.activity.WatermarkTemplateActivity;
import com.raldator.field_watermark.ui.activity.WatermarkTemplateEditActivity;

public class WatermarkTemplateClickListener5 implements View.OnClickListener {

    public final WatermarkTemplateActivity activity;

    public WatermarkTemplateClickListener5(WatermarkTemplateActivity watermarkTemplateActivity) {
        this.activity = watermarkTemplateActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, WatermarkTemplateEditActivity.class);
        // The "type" extra selects the template in the editor. Only this value differs from the
        // sibling listeners.
        intent.putExtra("type", "item_watermark_template_item5");
        // The result comes back to WatermarkTemplateActivity under request code 158, the same code
        // the other template listeners use.
        activity.startActivityForResult(intent, 158);
    }

}
