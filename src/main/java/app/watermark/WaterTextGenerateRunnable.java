/*
 * Runs when the text input fragment gets a type 4 event with non-empty text, on the new thread
 * that WatermarkTextInputFragment starts. It renders customWaterLayout, including the typed title,
 * to a bitmap and saves it. Back on the UI thread it closes the loading dialog and shows a failure
 * toast or finishes the host activity with the saved path.
 */
package app.watermark;

import android.app.Activity;
import com.blankj.utilcode.util.ImageUtils;
import android.content.Intent;
import android.graphics.Bitmap;

public class WaterTextGenerateRunnable implements Runnable {
    public final WatermarkTextInputFragment fragment;

    public WaterTextGenerateRunnable(WatermarkTextInputFragment watermarkTextInputFragment) {
        this.fragment = watermarkTextInputFragment;
    }

    @Override
    public void run() {
        Activity activity = this.fragment.getActivity();
        // A fragment that left its screen has nothing to save to or report on.
        if (activity == null) return;
        // The capture holds the title text as typed at this moment, because the text watcher
        // copies each edit into the title view.
        Bitmap bitmap = ImageUtils.view2Bitmap(this.fragment.customWaterLayout);
        String path = ViewUtils.saveFirstPhoto(bitmap, activity);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A detached fragment gets no reply, because requireContext and requireActivity
                // would throw.
                if (fragment.isAdded()) {
                    ViewUtils.dismissLoadingDialog();
                    // An empty path counts as failure. The dialog is closed first so the user can
                    // edit and retry.
                    if (path.equals("")) {
                        ViewUtils.showToast(fragment.requireContext(), "水印生成失败，请重试");
                        return;
                    }
                    Intent result = new Intent();
                    result.putExtra("path", path);
                    // The caller reads the saved file from the "path" extra under result code 111.
                    fragment.requireActivity().setResult(111, result);
                    fragment.requireActivity().finish();
                }

            }
        });
    }

}
