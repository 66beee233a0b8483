package com.raldator.field_watermark.my_camera_x.util;

import android.app.Activity;
import android.content.Intent;

import com.raldator.field_watermark.my_camera_x.activity.CameraXActivity;

/**
 * How the camera screen is opened: the Builder's fields, then start() opens it for a result.
 */
public class CameraParam {

    public static class Builder {
        public String path;
        public Activity activity;
        public int requestCode;
        public int waterMarkXMargin;
        public boolean frontCamera;
        public boolean autoFocus;
        public boolean flashEnable;
        public int textColor;
        public int successResId;
        public int failResId;
        public String picturePath;

        public void start() {
            Intent intent = new Intent(activity, CameraXActivity.class);
            intent.putExtra("path", path);
            intent.putExtra("picturePath", picturePath);
            intent.putExtra("frontCamera", frontCamera);
            intent.putExtra("flashEnable", flashEnable);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
