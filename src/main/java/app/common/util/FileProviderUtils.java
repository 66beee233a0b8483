package app.common.util;

import android.net.Uri;

import com.blankj.utilcode.util.Utils;

import java.io.File;

import app.watermark.common.util.ShareUtil;

public class FileProviderUtils {
    /**
     * The file as other apps may open it, through the app's file provider.
     */
    public static Uri fileToUri(File file) {
        // This resolves against the application context, so a caller needs no activity at hand.
        return ShareUtil.getFileUri(Utils.getApp(), file);
    }
}
