/*
 * Renders the fragment's cardLayout to a bitmap, saves it through ViewUtils, and then hands the
 * outcome to the UI thread. There the loading dialog closes and either a retry toast appears or
 * the saved path is returned as the activity result. An empty path means the save failed.
 */
package app.watermark;

import android.app.Activity;
import com.blankj.utilcode.util.ImageUtils;
import android.content.Intent;
import android.graphics.Bitmap;

public class InfoResultTask implements Runnable{
    public final WatermarkInfoFragment fragment;

    public InfoResultTask(WatermarkInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Activity activity = fragment.getActivity();
        // A fragment that left its screen has nothing to save to or report on.
        if (activity == null) return;
        Bitmap bitmap = ImageUtils.view2Bitmap(fragment.cardLayout);
        String path = ViewUtils.saveFirstPhoto(bitmap,activity);
        String finalPath = path;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The fragment may have been detached while the bitmap was being saved, and the
                // require calls below would throw then.
                if (!fragment.isAdded()) return;
                ViewUtils.dismissLoadingDialog();
                if (finalPath.equals("")) {
                    ViewUtils.showToast(fragment.requireContext(),"水印生成失败，请重试");
                }else {
                    Intent intent = new Intent();
                    intent.putExtra("path",finalPath);
                    // The caller gets result code 111 with the file path in the "path" extra. The
                    // activity finishes at once so that result is delivered.
                    fragment.requireActivity().setResult(111, intent);
                    fragment.requireActivity().finish();
                }
            }
        });
    }
}
