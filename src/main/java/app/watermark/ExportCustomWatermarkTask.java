/*
 * Background job for CustomWaterTextFragment5's save request. It renders the fragment's cardLayout
 * into a bitmap and writes it with ViewUtils.saveFirstPhoto. It then returns to the UI thread to
 * close the loading dialog and either report failure or hand the file path back as the activity
 * result.
 */
package app.watermark;

import android.app.Activity;
import com.blankj.utilcode.util.ImageUtils;
import android.content.Intent;
import android.graphics.Bitmap;

public class ExportCustomWatermarkTask implements Runnable {
    public final CustomWaterTextFragment5 fragment;

    public ExportCustomWatermarkTask(CustomWaterTextFragment5 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Activity activity = fragment.getActivity();
        // A fragment that left its screen has nothing to save to or report on.
        if (activity == null) return;
        Bitmap bitmap = ImageUtils.view2Bitmap(fragment.cardLayout);
        String path = ViewUtils.saveFirstPhoto(bitmap, activity);
        // isAdded is checked again because the fragment may detach while the file is written; an
        // empty path is saveFirstPhoto's failure value, and success finishes the host with code
        // 111 and a "path" extra.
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
