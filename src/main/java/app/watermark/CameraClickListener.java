/*
 * On click, makes sure a DCIM/Camera folder exists under external storage, then fills a
 * CameraParam.Builder and hands it to builder.start() from the given activity. The activity's
 * "security" intent extra becomes the builder's path. The picture path is a fixed IMG_1.jpg in
 * that folder, and the request code 1123 is how the activity will tell this result apart.
 */
package app.watermark;

import android.os.Environment;
import android.view.View;

import com.raldator.field_watermark.my_camera_x.util.CameraParam;
import com.raldator.field_watermark.ui.R;
import com.raldator.field_watermark.ui.activity.WaterPhotoCardActivity;

import java.io.File;

import app.util.DensityUtils;

public class CameraClickListener implements View.OnClickListener {
    public final WaterPhotoCardActivity activity;

    public CameraClickListener(WaterPhotoCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

                // Null when the launching intent has no such extra; it is passed on unchanged.
                String security = activity.getIntent().getStringExtra("security");

                String path = Environment.getExternalStorageDirectory()
                        .getPath();
                String cameraPath = path + File.separator + "DCIM" + File.separator+"Camera";
                File cameraFile = new File(cameraPath);
                // mkdirs runs only when the folder is missing, so the picture path built below
                // points into an existing directory; its boolean result is ignored.
                if (!cameraFile.exists()){
                    cameraFile.mkdirs();
                }
                CameraParam.Builder builder = new CameraParam.Builder();
                builder.path = security;
                builder.activity = activity;
                builder.requestCode = 1123;
                // The margin is 30dp converted to pixels for this device's density.
                builder.waterMarkXMargin = DensityUtils.dpToPx(30.0F);
                builder.frontCamera = false;
                builder.autoFocus = true;
                builder.flashEnable = false;
                builder.textColor = 16777215;
                builder.successResId = R.mipmap.success;
                builder.failResId = R.mipmap.failed;
                // Every capture uses the same file name, so a later capture targets the same path
                // as an earlier one.
                builder.picturePath = cameraFile.getAbsolutePath()+ File.separator + "IMG_1" + ".jpg";
                builder.start();

    }

}
