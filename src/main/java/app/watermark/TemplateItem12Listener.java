/*
 * Opens the template edit screen for template 12 on click and waits for its result.
 */
package app.watermark;

import android.content.Intent;
import android.view.View;

import com.raldator.field_watermark.ui.activity.WatermarkTemplateActivity;
import com.raldator.field_watermark.ui.activity.WatermarkTemplateEditActivity;

/**
 * 监听器 - 点击模板12
 */
public class TemplateItem12Listener implements View.OnClickListener {

    public final WatermarkTemplateActivity activity;

    public TemplateItem12Listener(WatermarkTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // 跳转到模板编辑页面
        Intent intent = new Intent(activity, WatermarkTemplateEditActivity.class);
        // The "type" extra selects the layout to edit. The result returns under request code 158,
        // the same code the other template listeners use.
        intent.putExtra("type", "item_watermark_template_item12");
        activity.startActivityForResult(intent, 158);
    }
}
