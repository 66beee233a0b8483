/*
 * Closes the loading indicator, then shows a toast saying storing into the album failed; it needs
 * only the activity.
 */
package app.watermark2;

import com.raldator.moderntimemark.ui.WaterPhotoActivity;

/**
 * 保存结果失败时的 UI 显示任务
 */
public class SaveFailureRunnable implements Runnable {
    public final WaterPhotoActivity activity;

    public SaveFailureRunnable(WaterPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CommonUtil.dismissLoading();
        CommonUtil.showToast(activity, "存入相册失败");
    }
}
