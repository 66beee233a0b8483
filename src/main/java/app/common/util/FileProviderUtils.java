package app.common.util;

import android.net.Uri;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.Utils;

import java.io.File;

public class FileProviderUtils {
    /**
     * The file as other apps may open it, through the app's file provider.
     */
    public static Uri fileToUri(File file) {
        return FileProvider.getUriForFile(Utils.getApp(), Utils.getApp().getPackageName() + ".fileprovider", file);
    }
}
