/*
 * Starts saving the finished watermark photo once storage permission is granted. The request goes
 * through the callback held statically by FieldWatermarkActivity, with a rationale message and the
 * activity's permission list.
 */
package app.watermark;

import android.util.Log;
import android.view.View;

import com.raldator.field_watermark.ui.FieldWatermarkActivity;
import com.raldator.field_watermark.ui.activity.WaterPhotoCardActivity;

import app.watermark.callback.SuccessCallback;

public class StoragePermissionClickListener implements View.OnClickListener {
    public final WaterPhotoCardActivity activity;

    public StoragePermissionClickListener(WaterPhotoCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FieldWatermarkActivity.callback.requestPermissions(activity, "storage_field_watermark", "存储权限：用于获取读取和写入照片！", activity.permissions, new SuccessCallback() {
            @Override
            public void onSuccess() {
                // These two changes come before the rootLayout check, so the edit panel is hidden
                // even when no save starts; the save itself runs on a new thread behind a loading
                // dialog.
                activity.currentIndex = 10000;
                activity.editLayout.setVisibility(View.INVISIBLE);
                if (activity.rootLayout == null) return;
                ViewUtils.showLoadingDialog(activity, "图片生成中");
                Log.e("111", "intoSave: " + activity.imagePath);
                new Thread(new SaveWatermarkPhotoTask(activity)).start();
            }
        });
    }
}
