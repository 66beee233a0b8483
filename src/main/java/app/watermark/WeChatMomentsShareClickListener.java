/*
 * Shares the saved picture to the timeline screen of the app with package com.tencent.mm when
 * clicked. It first checks that the path is set, that the app is installed and that the file
 * exists. An empty path ends silently, and the other failures show a toast.
 */
package app.watermark;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.raldator.field_watermark.ui.activity.SavePictureActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import java.io.File;
import app.watermark.common.util.ShareUtil;

/**
 * 点击微信分享的监听器
 */
public class WeChatMomentsShareClickListener implements View.OnClickListener {

    public final SavePictureActivity activity;

    public WeChatMomentsShareClickListener(SavePictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.picturePath.equals(""))
            return;
        // The banAd preference is written before the checks below, so it is set even when sharing
        // then fails.
        PreferenceUtil.put("banAd", true);
        /**
         * 分享图片到微信
         */
        String path = activity.picturePath;
        if (!ShareUtil.isWeixinInstalled(activity)) {
            Toast.makeText(activity, "您没有安装微信", Toast.LENGTH_SHORT).show();
        } else {
            Intent shareIntent = new Intent();
            ComponentName comp = new ComponentName("com.tencent.mm",
                    "com.tencent.mm.ui.tools.ShareToTimeLineUI");
            shareIntent.setComponent(comp);
            shareIntent.setAction(Intent.ACTION_SEND);

            File file = new File(path);
            if (file.exists()) {
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = ShareUtil.getFileUri(activity, file);
                } else {
                    uri = Uri.fromFile(file);
                }
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.putExtra("Kdescription", "刚被安利了这款APP，真好用，还是免费的，强烈推荐大家也可以去下载看看！");
                // Launching an explicit component throws if it cannot be resolved, so errors are
                // caught and only printed rather than crashing the screen.
                try {
                    activity.startActivity(shareIntent);
                } catch (Exception e) {

                    e.printStackTrace();
                }
            } else {
                Toast.makeText(activity, "图片不存在", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
