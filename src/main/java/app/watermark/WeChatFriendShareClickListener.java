/*
 * Click handler on SavePictureActivity that shares the saved picture with one fixed app through an
 * explicit ACTION_SEND_MULTIPLE intent. It puts the path into a list, turns each existing file
 * into a shareable URI, skips files that yield none, and starts the target activity with the URI
 * list in EXTRA_STREAM. An empty path returns silently, while a missing app or an empty URI list
 * ends with a toast.
 */
package app.watermark;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.raldator.field_watermark.ui.activity.SavePictureActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import app.watermark.common.util.ShareUtil;

public class WeChatFriendShareClickListener implements android.view.View.OnClickListener {

    public final SavePictureActivity activity;

    public WeChatFriendShareClickListener(SavePictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // With an empty path nothing happens, including the banAd write.
        if (activity.picturePath.equals("")) {
            return;
        }
        // banAd is stored before the install check, so it is set even if no share follows.
        PreferenceUtil.put("banAd", true);
        // The list holds the single picturePath, and the loop and the multiple-send intent work
        // the same for any count.
        ArrayList<String> imagePaths = new ArrayList<>();
        imagePaths.add(activity.picturePath);
        if (!ShareUtil.isWeixinInstalled(activity)) {
            Toast.makeText(activity, "您没有安装微信", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent();
        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        intent.setComponent(comp);
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        ArrayList<Uri> uris = new ArrayList<>();
        for (String path : imagePaths) {
            File file = new File(path);
            if (file.exists()) {
                Uri imageUri;
                // From Android N, file URIs cannot be handed to another app, so the image is
                // inserted into MediaStore and the returned content URI string is parsed. A null
                // result counts as no URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    try {
                        String inserted = MediaStore.Images.Media.insertImage(activity.getContentResolver(),
                                file.getAbsolutePath(), file.getName(), null);//生成可以在外部使用的uri
                        imageUri = inserted == null ? null : Uri.parse(inserted);
                    } catch (FileNotFoundException e) {
                        Toast.makeText(activity, "图片不存在", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                        imageUri = null;
                    }
                } else {
                    // Before Android N a plain file URI is accepted.
                    imageUri = Uri.fromFile(file);
                }
                if (imageUri != null) {
                    uris.add(imageUri);
                }
            }
        }
        // An empty list means the file did not exist or could not be shared, so nothing is sent.
        if (uris.size() == 0) {
            Toast.makeText(activity, "图片不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        // The explicit component may not exist in the installed app, so a failed start is caught
        // and logged.
        try {
            activity.startActivity(intent);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

}
