/*
 * Saves a bitmap of the template 4 fragment's customWaterLayout through ViewUtils.saveFirstPhoto
 * on the calling thread. It then switches to the UI thread to dismiss the loading dialog and
 * either report failure or hand the path back to the previous screen.
 */
package app.watermark;

import android.app.Activity;
import com.blankj.utilcode.util.ImageUtils;
import android.content.Intent;

/**
 * 生成水印任务
 */
public class SaveTemplateItem4WatermarkTask implements Runnable{

    public final WatermarkTemplateItem4Fragment fragment;

    public SaveTemplateItem4WatermarkTask(WatermarkTemplateItem4Fragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Activity activity = fragment.getActivity();
        // A fragment that left its screen has nothing to save to or report on.
        if (activity == null) return;
        // 保存图片
        String path = ViewUtils.saveFirstPhoto(ImageUtils.view2Bitmap(fragment.customWaterLayout), activity);

        // 回到主线程处理结果
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The save can outlast the fragment; returning here keeps the require calls below
                // from throwing after detachment.
                if(!fragment.isAdded()){
                    return;
                }
                ViewUtils.dismissLoadingDialog();
                if(path.equals("")){
                    ViewUtils.showToast(fragment.requireContext(), "水印生成失败，请重试");
                    return;
                }
                // An empty path counts as a failed save. Otherwise the path goes back as the
                // "path" extra with result code 111, and the activity finishes.
                Intent intent = new Intent();
                intent.putExtra("path", path);
                fragment.requireActivity().setResult(111, intent);
                fragment.requireActivity().finish();
            }
        });
    }
}
