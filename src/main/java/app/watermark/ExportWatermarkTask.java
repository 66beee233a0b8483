/*
 * Background job that turns CustomTextFragment's customWaterLayout into a bitmap and saves it
 * through ViewUtils.saveFirstPhoto. Back on the UI thread it closes the loading dialog and reports
 * the outcome to the host activity.
 */
package app.watermark;

import android.app.Activity;
import com.blankj.utilcode.util.ImageUtils;
import android.content.Intent;
import android.graphics.Bitmap;

public class ExportWatermarkTask implements Runnable {
    public final CustomTextFragment fragment;

    public ExportWatermarkTask(CustomTextFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Activity activity = fragment.getActivity();
        // A fragment that left its screen has nothing to save to or report on.
        if (activity == null) return;
        Bitmap bitmap = ImageUtils.view2Bitmap(fragment.customWaterLayout);
        String path = ViewUtils.saveFirstPhoto(bitmap, activity);
        // The detached-fragment check repeats here because writing the file takes time; an empty
        // path means the save failed, otherwise result code 111 carries the path in the "path"
        // extra before finishing.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!fragment.isAdded()) return;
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
