/*
 * Shares the saved picture through the system chooser. The file is exposed as a FileProvider
 * content Uri so the receiving app can read it without a raw file path.
 */
package app.watermark;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import com.raldator.field_watermark.ui.activity.SavePictureActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import java.io.File;

public class SharePictureClickListener implements View.OnClickListener {

    public final SavePictureActivity activity;

    public SharePictureClickListener(SavePictureActivity savePictureActivity) {
        this.activity = savePictureActivity;
    }

    @Override
    public void onClick(View view) {
        // An empty path means nothing has been saved yet, so the tap does nothing.
        if (activity.picturePath.equals("")) return;
        File file = new File(activity.picturePath);
        if (file.exists()) {
            // Stores the "banAd" preference as true before the chooser opens.
            PreferenceUtil.put("banAd", true);
            // FileProvider throws if no provider with this authority, the package name plus
            // ".fileprovider", is declared for the app.
            Uri imgUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
            Intent shareIntent = new Intent();
            shareIntent.setAction("android.intent.action.SEND");
            shareIntent.putExtra("android.intent.extra.STREAM", imgUri);
            shareIntent.setType("image/*");
            activity.startActivity(Intent.createChooser(shareIntent, "分享到"));
            return;
        }
        // Reached only when a path is set but no file exists there, for example when it was
        // deleted after saving.
        ViewUtils.showToast(activity, "分享文件不存在");
    }

}
