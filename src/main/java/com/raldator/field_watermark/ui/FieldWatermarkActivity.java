/*
 * Starts a watermark camera flow after a permission check, and hosts a screen with a close button.
 * startActivity stores the requester statically, builds a notice naming each missing permission
 * and, on success, opens the camera. startCamera creates the photo directory, then configures and
 * launches the camera builder with a fixed output file.
 */
package com.raldator.field_watermark.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.raldator.field_watermark.R;
import com.raldator.field_watermark.my_camera_x.util.CameraParam;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import app.watermark.ViewUtils;
import app.watermark.callback.PermissionRequester;
import app.watermark.callback.SuccessCallback;
import app.util.DensityUtils;

import java.io.File;

public class FieldWatermarkActivity extends BFYBaseActivity {

    public static PermissionRequester callback;
    /**
     * Both permissions are always handed to the requester together; only the notice text depends
     * on which are still missing.
     */
    public static final String[] permissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CAMERA,
    };

    /**
     * 唤起相机
     *
     * @param context context
     * @param path    传给相机页面的路径
     */
    public static void openCamera(Context context, String path) {
        // Delegates unchanged, so openCamera and startCamera behave identically.
        startCamera(context, path);
    }

    public static void startCamera(Context context, String path) {
        //初始化照片保存目录
        String dirPath = context.getFilesDir().getAbsolutePath() + File.separator
                + Environment.DIRECTORY_DCIM + File.separator + "Camera";
        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdirs();
        }

        CameraParam.Builder builder = new CameraParam.Builder();
        builder.path = path;
        // This cast throws ClassCastException if the context is not an Activity.
        builder.activity = (Activity) context;
        builder.requestCode = 1123;
        builder.waterMarkXMargin = DensityUtils.dpToPx(30.0F);
        builder.frontCamera = false;
        builder.autoFocus = true;
        builder.flashEnable = false;
        builder.textColor = 16777215;
        builder.successResId = R.mipmap.success;
        builder.failResId = R.mipmap.failed;
        // Every call passes the same file name, IMG_1.jpg, in that directory.
        builder.picturePath = file.getAbsolutePath() + File.separator + "IMG_1.jpg";
        builder.start();
    }

    public View screenView;

    public static void startActivity(Context context, String path, PermissionRequester callBack) {
        // Stored in a static field, so it outlives this call and is replaced by each later call.
        callback = callBack;
        // Stays empty when both permissions are already granted; otherwise it gets one line per
        // missing permission, location first.
        String tips = "";
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            tips += "位置权限：用于获取位置信息！\n";
        }

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            tips += "相机权限：用于获取实景！\n";
        }

        // The context must be a BFYBaseActivity for both casts, and path reaches the camera only
        // through this success callback.
        callBack.requestPermissions((BFYBaseActivity) context, "poster_field_watermark", tips, permissions, new SuccessCallback() {
            @Override
            public void onSuccess() {
                openCamera((BFYBaseActivity) context, path);
            }
        });
    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_field_watermark;
    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        findViewById(R.id.iv_close)
                .setOnClickListener(v -> {
                    finish();
                });
        screenView = findViewById(R.id.iv_screen);
        ViewUtils.setTopHeight(this, screenView);
        ViewUtils.addTouchScaleEffect(findViewById(R.id.iv_close));

        // Logs the path extra, which is null when the launching intent did not supply one.
        Log.e("assafas", "path=" + getIntent().getStringExtra("path"));
    }

    @Override
    public void initAnylayerShow() {

    }
}
