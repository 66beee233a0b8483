/*
 * Click handler on SavePictureActivity that shares the saved picture with one fixed app through an
 * explicit ACTION_SEND intent. It checks the picture path, confirms the target package is
 * installed, checks that the file exists, builds a URI that suits the running Android version and
 * starts the target activity. An empty path returns silently, and a missing app or a missing file
 * ends with a toast.
 */
package app.watermark;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.raldator.field_watermark.ui.activity.SavePictureActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import java.io.File;
import app.watermark.common.util.ShareUtil;

public class QqShareClickListener implements android.view.View.OnClickListener {

    public final SavePictureActivity activity;

    public QqShareClickListener(SavePictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // With an empty path the click does nothing, not even the banAd write.
        if (activity.picturePath.equals("")) {
            return;
        }
        // The banAd flag is stored before the install check, so it is set even when sharing does
        // not go ahead.
        PreferenceUtil.put("banAd", true);
        String picturePath = activity.picturePath;
        PackageManager pm = activity.getPackageManager();
        PackageInfo info = null;
        // getPackageInfo throws when the package is not installed; the catch leaves info null,
        // which the next check turns into a toast.
        try {
            info = pm.getPackageInfo("com.tencent.mobileqq", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (info == null) {
            Toast.makeText(activity, "您没有安装QQ", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            ComponentName componentName = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
            intent.setComponent(componentName);
            intent.setAction(Intent.ACTION_SEND);
            File imageFile = new File(picturePath);
            if (imageFile.exists()) {
                Uri imageUri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imageUri = ShareUtil.getFileUri(activity, imageFile);
                } else {
                    imageUri = Uri.fromFile(imageFile);
                }
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                intent.putExtra("Kdescription", "");
                // The explicit component may be missing from the installed app, so a failing start
                // is caught and logged instead of crashing the screen.
                try {
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(activity, "图片不存在", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
