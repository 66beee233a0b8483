/*
 * Captures the input fragment's card layout as a bitmap and saves it on the thread that runs this.
 * It then switches to the UI thread to close the loading dialog and either show a failure toast or
 * finish the host activity, returning the saved file path as its result.
 */
package app.watermark;

import android.app.Activity;
import com.blankj.utilcode.util.ImageUtils;
import android.content.Intent;
import android.graphics.Bitmap;

public class InputWatermarkResultRunnable implements Runnable {
    public final WatermarkInputFragment fragment;

    public InputWatermarkResultRunnable(WatermarkInputFragment watermarkInputFragment) {
        this.fragment = watermarkInputFragment;
    }

    @Override
    public void run() {
        Activity activity = this.fragment.getActivity();
        // A fragment that left its screen has nothing to save to or report on.
        if (activity == null) return;
        // view2Bitmap draws the layout as it looks at this moment, so edits made after this point
        // are not in the saved picture.
        Bitmap bitmap = ImageUtils.view2Bitmap(this.fragment.cardLayout);
        String path = ViewUtils.saveFirstPhoto(bitmap, activity);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The save can finish after the fragment has been detached. requireContext and
                // requireActivity below throw in that case, so the whole reply is skipped instead.
                if (fragment.isAdded()) {
                    ViewUtils.dismissLoadingDialog();
                    // An empty path is treated as a failed save. The dialog is still dismissed
                    // first so the user can try again.
                    if (path.equals("")) {
                        ViewUtils.showToast(fragment.requireContext(), "水印生成失败，请重试");
                        return;
                    }
                    Intent result = new Intent();
                    result.putExtra("path", path);
                    // The caller gets the file from the "path" extra under result code 111.
                    fragment.requireActivity().setResult(111, result);
                    fragment.requireActivity().finish();
                }

            }
        });
    }

}
