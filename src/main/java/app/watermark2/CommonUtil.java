package app.watermark2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.gallery.PressScaleDelayListener;
import app.util.ViewUtils;
import app.watermark.ui.AppUtils;

/**
 * The time mark's helpers: screen measures, the loading dialog, saving to the album and the date
 * texts the watermark styles show.
 */
public class CommonUtil {
    public static int screenWidth;
    public static int screenHeight;

    private static final String[] MONTH_NAMES = {"January", "February", "March", "April", "May", "June", "July",
            "August", "September", "October", "November", "December"};
    private static final String[] MONTH_TEXTS = {"一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月",
            "九月", "十月", "十一月", "十二月"};
    private static final String[] WEEK_NAMES = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
    private static final String[] WEEK_TEXTS = {"日", "一", "二", "三", "四", "五", "六"};

    public static void fitScreen(Activity activity, View spacer) {
        ViewUtils.setTopHeight(activity, spacer);
    }

    public static void initSaveButton(TextView button) {
        button.setOnTouchListener(new PressScaleDelayListener());
    }

    public static boolean isFastClick() {
        return ViewUtils.isDebounced();
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showLoading(Context context, String text) {
        AppUtils.showLoadingDialog(context, text);
    }

    public static void dismissLoading() {
        if (AppUtils.loadingLayer != null && AppUtils.loadingLayer.isShow()) {
            AppUtils.loadingLayer.dismiss();
        }
    }

    /**
     * Writes the picture into the album folder, tells the gallery, and returns its path.
     */
    public static String saveToAlbum(byte[] bytes, String name, Context context) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "shard");
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return file.getAbsolutePath();
    }

    /** yyyy-MM-dd, the form the week helpers read. */
    public static String formatDate(int year, int month, int day) {
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }

    private static int weekDay(String date) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
        } catch (ParseException e) {
            throw new IllegalArgumentException(date, e);
        }
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /** 星期六 */
    public static String getDateText(String date) {
        return "星期" + WEEK_TEXTS[weekDay(date)];
    }

    /** December */
    public static String getMonthName(int month) {
        return MONTH_NAMES[month - 1];
    }

    /** Dec */
    public static String getMonthShort(int month) {
        return MONTH_NAMES[month - 1].substring(0, 3);
    }

    /** 十二月 */
    public static String getMonthText(int month) {
        return MONTH_TEXTS[month - 1];
    }

    /** Sat */
    public static String getWeekDayShort(String date) {
        return WEEK_NAMES[weekDay(date)].substring(0, 3);
    }

    /** Saturday */
    public static String getWeekDayName(String date) {
        return WEEK_NAMES[weekDay(date)];
    }

    /** 周六 */
    public static String getWeekText(String date) {
        return "周" + WEEK_TEXTS[weekDay(date)];
    }
}
