/*
 * Screen that keeps the display on and uses a white status bar style. Its static startActivity
 * helper asks for storage read and write permission through PermissionRequester. When the callback
 * runs, it opens ModernPhotoActivity and forwards the "security" extra, which that screen checks
 * against the package name.
 */
package com.raldator.moderntimemark.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import app.imagecut.picker.PermissionRequester;

public class ModernTimeMarkActivity extends BFYBaseActivity {
    @Override
    public int getBaseLayout() {
        return R.layout.activity_modern_time_mark;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setBarForWhite();
    }

    /**
     * The Intent is only built inside the callback handed to requestPermissions. The photo screen
     * therefore opens only when PermissionRequester invokes that callback.
     */
    public static void startActivity(Activity activity, String security, PermissionRequester permissionHelper) {
        //相册权限确认
        permissionHelper.requestPermissions(
                activity,
                "modern_time_watermark",
                "存储权限:用于从相册选取照片添加水印",
                new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                },
                () -> {
                    Intent intent = new Intent(activity, ModernPhotoActivity.class);
                    // Without this extra, the photo picker's security check receives null.
                    intent.putExtra("security", security);
                    activity.startActivity(intent);
                }
        );
    }

    @Override
    public void initAnylayerShow() {

    }

    @Override
    public void onPrepareCreate() {

    }

}
