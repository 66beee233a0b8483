/*
 * On the UI thread, reports a successful album save and opens SaveActivity with the saved path.
 */
package app.watermark2;

import android.content.Intent;

import com.raldator.moderntimemark.ui.SaveActivity;

/**
 * 保存结果成功时的 UI 显示任务
 */
public class SaveSuccessRunnable implements Runnable {
    public final ActivityWrapper target;

    public SaveSuccessRunnable(ActivityWrapper target) {
        this.target = target;
    }

    @Override
    public void run() {
        // A finishing activity gets no toast and starts no new screen.
        if (target.activity.isFinishing()) return;

        CommonUtil.dismissLoading();
        CommonUtil.showToast(this.target.activity, "成功保存至相册");
        Intent intent = new Intent(target.activity, SaveActivity.class);
        intent.putExtra("sharePath", target.activity.pathCache);
        target.activity.startActivity(intent);
    }
}
