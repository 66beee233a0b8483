/*
 * Writes the held image bytes into the album under the activity's imageFileName, then posts
 * success or failure handling to the UI thread.
 */
package app.watermark2;

import com.raldator.moderntimemark.ui.WaterPhotoActivity;

import java.io.IOException;

/**
 * 保存结果处理任务
 */
public class SaveResultTask implements Runnable {
    public final WaterPhotoActivity.BitmapHolder source;
    /**
     * Must be an ActivityWrapper: run casts it without checking.
     */
    public final ActivityTarget target;

    public SaveResultTask(WaterPhotoActivity.BitmapHolder source, ActivityTarget target) {
        this.source = source;
        this.target = target;
    }

    @Override
    public void run() {
        try {
            // pathCache is set before the success task is posted, and that task forwards it as
            // sharePath.
            source.activity.pathCache = CommonUtil.saveToAlbum(source.bytes, source.activity.imageFileName, source.activity);
            ((ActivityWrapper) target).activity.runOnUiThread(new SaveSuccessRunnable((ActivityWrapper) target));
        } catch (IOException e) {
            e.printStackTrace();
            // A failed write closes the loading dialog and says so.
            ((ActivityWrapper) target).activity.runOnUiThread(() -> {
                CommonUtil.dismissLoading();
                CommonUtil.showToast(((ActivityWrapper) target).activity, "图片保存失败");
            });
        }
    }
}
