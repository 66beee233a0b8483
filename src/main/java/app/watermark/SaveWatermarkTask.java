/*
 * Runs on a background thread. It renders the fragment's cardLayout to a bitmap and saves it
 * through ViewUtils.saveFirstPhoto. Back on the UI thread it dismisses the loading dialog, then
 * either shows a failure toast or returns the saved path as result 111 and finishes the activity.
 */
package app.watermark;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.blankj.utilcode.util.ImageUtils;

public class SaveWatermarkTask implements Runnable {
    public final CustomWaterTextFragment12 fragment;

    public SaveWatermarkTask(CustomWaterTextFragment12 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Activity activity = fragment.getActivity();
        // A fragment that left its screen has nothing to save to or report on.
        if (activity == null) return;
        Bitmap source = ImageUtils.view2Bitmap(fragment.cardLayout);
        String path = ViewUtils.saveFirstPhoto(source, activity);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The fragment may be detached while the save runs, and requireContext and
                // requireActivity below would then throw.
                if (!fragment.isAdded()) return;

                ViewUtils.dismissLoadingDialog();

                // An empty path is treated as a failed save.
                if (path.equals("")) {
                    ViewUtils.showToast(fragment.requireContext(), "水印生成失败，请重试");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("path", path);
                fragment.requireActivity().setResult(111, intent);
                fragment.requireActivity().finish();
            }
        });
    }
};
