/*
 * Static helpers with no shared state; each one wraps a single platform or app call.
 */
package app.watermark.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

import app.gallery.PressScaleDelayListener;
import app.util.ViewUtils;

/**
 * The result screen's helpers: spacing, press effect, toasts, and what sharing needs.
 */
public class ShareUtil {

    public static void adjustView(Activity activity, View spacer) {
        // Sizes the spacer through app.util.ViewUtils.setTopHeight.
        ViewUtils.setTopHeight(activity, spacer);
    }

    public static void adjustView(View button) {
        // Replaces any touch listener already set on the button.
        button.setOnTouchListener(new PressScaleDelayListener());
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static boolean isWeixinInstalled(Context context) {
        try {
            // The flags value 0 asks for no extra package details, because only whether the lookup
            // succeeds matters.
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The file as other apps may open it, through the app's file provider.
     */
    public static Uri getFileUri(Context context, File file) {
        // The authority is the package name plus .fileprovider, and it must match the provider
        // declared in the manifest. A file outside the provider's configured paths throws
        // IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
