/*
 * Runs when the time fragment gets a type 4 event, on the new thread that WatermarkTimeFragment
 * starts. It renders customWaterLayout to a bitmap and saves it. It then goes back to the UI
 * thread to close the loading dialog and either show a failure toast or finish the host activity
 * with the saved path.
 */
package app.watermark;

import android.app.Activity;
import com.blankj.utilcode.util.ImageUtils;
import android.content.Intent;
import android.graphics.Bitmap;

public class TimeWatermarkResultRunnable implements Runnable {

    public final WatermarkTimeFragment fragment;

    public TimeWatermarkResultRunnable(WatermarkTimeFragment watermarkTimeFragment) {
        this.fragment = watermarkTimeFragment;
    }

    @Override
    public void run() {
        Activity activity = this.fragment.getActivity();
        // A fragment that left its screen has nothing to save to or report on.
        if (activity == null) return;
        // The capture reflects the time, date, week and location text as set when the fragment was
        // initialised.
        Bitmap bitmap = ImageUtils.view2Bitmap(this.fragment.customWaterLayout);
        String path = ViewUtils.saveFirstPhoto(bitmap, activity);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skips the reply when the fragment has been detached during the save, because
                // requireContext and requireActivity would throw.
                if (fragment.isAdded()) {
                    ViewUtils.dismissLoadingDialog();
                    // An empty path counts as a failed save. The dialog is closed either way so
                    // the screen does not stay blocked.
                    if (path.equals("")) {
                        ViewUtils.showToast(fragment.requireContext(), "水印生成失败，请重试");
                        return;
                    }
                    Intent result = new Intent();
                    result.putExtra("path", path);
                    // Result code 111 with the "path" extra is what the calling activity receives.
                    fragment.requireActivity().setResult(111, result);
                    fragment.requireActivity().finish();
                }

            }
        });
    }

}
