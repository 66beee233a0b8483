/*
 * Finishes the photo activity it was built with whenever the view it is attached to is clicked,
 * closing that screen.
 */
package app.watermark;

import android.view.View;

import com.raldator.field_watermark.ui.activity.WatermarkSimplePhotoActivity;

/**
 * 监听器 - 点击关闭
 */
public class CloseClickListener implements View.OnClickListener {

    public final WatermarkSimplePhotoActivity activity;

    public CloseClickListener(WatermarkSimplePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 返回页面
        activity.finish();
    }
}
