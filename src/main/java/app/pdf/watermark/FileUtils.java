/*
 * Static helpers shared by the watermark screens, with no instance state. buildFileInfo turns a
 * File into the list entry the adapters show and takes its time text from formatModifiedTime.
 * bindKeyboardHeight asks the notch library for insets and hands them to applyInsetHeight through
 * a callback. The only shared state is lastClickTime, which isFastClick reads and writes under the
 * class lock.
 */
package app.pdf.watermark;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.raldator.module_pdf_watermark.ui.bean.PDFWatermarkFileInfo;

import com.blankj.utilcode.util.AppUtils;
import com.smarx.notchlib.INotchScreen;
import com.smarx.notchlib.NotchScreenManager;

import java.io.File;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FileUtils {
    /**
     * Time in milliseconds of the last click that isFastClick let through; every caller shares it.
     */
    public static long lastClickTime;

    public static PDFWatermarkFileInfo buildFileInfo(File f) {
        PDFWatermarkFileInfo info = new PDFWatermarkFileInfo();
        info.setName(f.getName());
        info.setPath(f.getPath());
        Log.e("2009"," pdf: "+f.getPath());
        info.setSize(f.length());
        // The time text uses the "yyyy-MM-dd HH:mm:ss" pattern, the same pattern parseDate reads
        // back.
        info.setTime(formatModifiedTime(f));
        int dot = f.getName().lastIndexOf(".");
        if (dot > 0) {
            String ext = f.getName().substring(dot + 1);
        }
        return info;
    }

    /**
     * A fresh formatter is built on each call, so no SimpleDateFormat, which is not thread-safe,
     * is shared between threads. A missing file has lastModified 0 and formats as the epoch in the
     * device's time zone.
     */
    public static String formatModifiedTime(File f) {
        Calendar cal = Calendar.getInstance();
        long time = f.lastModified();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        cal.setTimeInMillis(time);
        return formatter.format(cal.getTime());
    }

    /**
     * Returns null for a null or empty name. A name longer than 10 characters keeps its first 10
     * plus "...", so "watermark_report.pdf" becomes "watermark_...".
     */
    public static String abbreviateName(String fullName) {
        String shortName;
        if (TextUtils.isEmpty(fullName)) {
            return null;
        }
        if (fullName.length() > 10) {
            shortName = fullName.substring(0, 10) + "...";
        } else {
            shortName = fullName;
        }
        return shortName;
    }

    /**
     * Reads text in the same pattern formatModifiedTime writes. With a ParsePosition, parse
     * returns null instead of throwing when the text does not match.
     */
    public static Date parseDate(String timeStamp) {
        ParsePosition pos = new ParsePosition(0);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.parse(timeStamp, pos);
    }

    public static boolean deleteFile(String filePath) {
        // new File(null) throws NullPointerException, so a null path yields false. A path that
        // does not exist also yields false without any delete attempt.
        try {
            return new File(filePath).exists() && new File(filePath).delete();
        } catch (NullPointerException e) {
            return false;
        }
    }

    public static File getWatermarkDir() {
        // The folder is named after the app and sits at the root of external storage; it is
        // created, along with any missing parents, on first use.
        File path = new File(Environment.getExternalStorageDirectory(), AppUtils.getAppName());
        if (!path.exists()) {
            path.mkdirs();
        }

        return path;
    }

    public static void shareFile(Context activity, Uri uri) {
        Intent share_intent = new Intent();
        share_intent.setAction(Intent.ACTION_SEND);
        // FLAG_ACTIVITY_NEW_TASK lets a Context that is not an Activity start the chooser.
        share_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        share_intent.putExtra(Intent.EXTRA_STREAM, uri);
        share_intent.setType("application/*");
        activity.startActivity(Intent.createChooser(share_intent, "分享"));
    }

    public static void bindKeyboardHeight(Activity mFragmentActivity, final View v) {
        // The window is first allowed to draw into the notch area. The notch query then answers
        // through the callback, which sizes v.
        NotchScreenManager.getInstance().setDisplayInNotch(mFragmentActivity);
        NotchScreenManager.getInstance().getNotchInfo(mFragmentActivity, insets -> {
            applyInsetHeight(v, insets);
        });
    }

    public static void attachTouchFeedback(Activity activity, View tips_close) {
        tips_close.setOnTouchListener(new TouchScaleListener(activity));
    }

    public static synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        // A click within 500 ms of the last accepted one counts as fast and leaves lastClickTime
        // unchanged. For example, clicks at 1000, 1300 and 1600 ms give false, true and false,
        // because 1600 is 600 ms after 1000. Math.abs also treats a clock set back by less than
        // 500 ms as fast.
        if ( Math.abs(time- lastClickTime) < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static void applyInsetHeight(View v, INotchScreen.NotchScreenInfo insets) {
        ViewGroup.LayoutParams mTopParams = v.getLayoutParams();
        // With a notch, the view's height becomes the bottom edge of the first notch rectangle.
        // Otherwise it is 10 dp in pixels with rounding, so density 3.0 gives (int) 30.5 = 30.
        if(insets.hasNotch && insets.notchRects.size()>0){
            mTopParams.height = insets.notchRects.get(0).bottom;
        }else{
            mTopParams.height = (int) (10 * Resources.getSystem().getDisplayMetrics().density + 0.5f);
        }
        v.setLayoutParams(mTopParams);

    }
}
