/*
 * On click, opens WatermarkSimplePhotoActivity with type "local" for result 1001. It does so from
 * the success callback of FieldWatermarkActivity.callback.requestPermissions, which asks for the
 * activity's storage permissions. When the card already holds more than four watermarks, it
 * instead shows the activity's inline toast view and hides it again after two seconds.
 */
package app.watermark;

import android.content.Intent;
import android.view.View;

import com.raldator.field_watermark.ui.FieldWatermarkActivity;
import com.raldator.field_watermark.ui.activity.WaterPhotoCardActivity;
import com.raldator.field_watermark.ui.activity.WatermarkSimplePhotoActivity;

import app.watermark.callback.SuccessCallback;

public class PhotoSelectClickListener implements View.OnClickListener {
    public final WaterPhotoCardActivity activity;

    public PhotoSelectClickListener(WaterPhotoCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A count of 5 or more is refused; for example, 4 passes and 5 does not.
        if (activity.watermarkCount > 4) {
            activity.toastView.setVisibility(View.VISIBLE);
            activity.toastView.setText("最多只能选择五个水印");
            // Removing the pending hide first restarts the 2 s timer on repeated taps, so an older
            // post cannot hide the new message early.
            activity.handler.removeCallbacks(activity.hideToastRunnable);
            activity.handler.postDelayed(activity.hideToastRunnable, 2000);
            return;
        }
        FieldWatermarkActivity.callback.requestPermissions(activity, "storage_field_watermark", "存储权限：用于获取读取和写入照片！", activity.permissions, new SuccessCallback() {
            @Override
            public void onSuccess() {
                Intent intent = new Intent(activity, WatermarkSimplePhotoActivity.class);
                intent.putExtra("type", "local");
                WaterPhotoCardActivity.setTouching(activity, false);
                activity.startActivityForResult(intent, 1001);
            }
        });
    }
}
