package app.watermark2;

import android.graphics.Bitmap;
import android.view.View;

import com.blankj.utilcode.util.ImageUtils;
import com.raldator.moderntimemark.ui.WaterPhotoActivity;

import java.io.File;

/**
 * Renders the filled-in style template to a PNG, then adds it as the watermark layer.
 */
public class WatermarkRenderTask implements Runnable {
    public final WaterPhotoActivity activity;
    public final View template;
    public final String filePath;

    public WatermarkRenderTask(WaterPhotoActivity activity, View template, String filePath) {
        this.activity = activity;
        this.template = template;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        new File(filePath).getParentFile().mkdirs();
        boolean saved = ImageUtils.save(ImageUtils.view2Bitmap(template), filePath, Bitmap.CompressFormat.PNG);
        activity.runOnUiThread(() -> {
            CommonUtil.dismissLoading();
            if (saved) {
                WaterPhotoActivity.updateWatermarkPath(activity, filePath);
            } else {
                CommonUtil.showToast(activity, "水印生成失败");
            }
        });
    }
}
