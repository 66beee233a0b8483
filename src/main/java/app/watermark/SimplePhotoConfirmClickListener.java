/*
 * Confirms the picked background image: with nothing selected it prompts the user, otherwise it
 * records the path and returns it to the caller.
 */
package app.watermark;

import android.content.Intent;
import android.view.View;

import com.raldator.field_watermark.ui.activity.WatermarkSimplePhotoActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

public class SimplePhotoConfirmClickListener implements View.OnClickListener {
    public final WatermarkSimplePhotoActivity activity;

    public SimplePhotoConfirmClickListener(WatermarkSimplePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // selectedPath must be non-null, and an empty value means no pick. The path is stored
        // under customBg and sent back as the "path" extra with result code 121.
        if (activity.selectedPath.equals("")) {
            ViewUtils.showToast(activity, "请选择一张图片");
        } else {
            PreferenceUtil.put("customBg", activity.selectedPath);
            Intent intent = new Intent();
            intent.putExtra("path", activity.selectedPath);
            activity.setResult(121, intent);
            activity.finish();
        }
    }
}
