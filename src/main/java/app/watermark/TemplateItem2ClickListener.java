/*
 * Opens WatermarkTemplateEditActivity for the item2 template through startActivityForResult, so
 * the result comes back to WatermarkTemplateActivity.
 */
package app.watermark;

import android.content.Intent;
import android.view.View;

import com.raldator.field_watermark.ui.activity.WatermarkTemplateActivity;
import com.raldator.field_watermark.ui.activity.WatermarkTemplateEditActivity;

public class TemplateItem2ClickListener implements View.OnClickListener {
    public final WatermarkTemplateActivity activity;
    public TemplateItem2ClickListener(WatermarkTemplateActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent item2 = new Intent(activity, WatermarkTemplateEditActivity.class);
        // The type extra names the template layout. Request code 158 is shared with the item3
        // listener, so only this extra tells the two apart.
        item2.putExtra("type", "item_watermark_template_item2");
        activity.startActivityForResult(item2, 158);
    }
}
