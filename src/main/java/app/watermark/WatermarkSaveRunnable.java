/*
 * Renders the fragment's customWaterLayout to a bitmap, saves it through ViewUtils.saveFirstPhoto,
 * then switches to the UI thread to report the outcome. An empty path shows a failure toast. Any
 * other path goes back to the calling screen in the path extra with result code 111, and the
 * activity then finishes.
 */
package app.watermark;

import android.app.Activity;
import android.content.Intent;

import com.blankj.utilcode.util.ImageUtils;

public class WatermarkSaveRunnable implements Runnable {

    public final WatermarkTextEditFragment fragment;

    public WatermarkSaveRunnable(WatermarkTextEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Activity activity = fragment.getActivity();
        // A fragment that left its screen has nothing to save to or report on.
        if (activity == null) return;
        // 生成水印
        String path = ViewUtils.saveFirstPhoto(ImageUtils.view2Bitmap(fragment.customWaterLayout), activity);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The fragment may have been detached while the image was saving, so this is
                // checked again before its context or activity is used.
                if (!fragment.isAdded()) {
                    return;
                }
                // The loading dialog is dismissed on both outcomes.
                ViewUtils.dismissLoadingDialog();
                if (path.equals("")) {
                    ViewUtils.showToast(fragment.requireContext(), "水印生成失败，请重试");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("path", path);
                    fragment.requireActivity().setResult(111, intent);
                    fragment.requireActivity().finish();
                }
            }
        });
    }
}
