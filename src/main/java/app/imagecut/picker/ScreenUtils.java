/*
 * Holds static screen metrics and a main-thread Handler shared across the picker. init must run
 * once with a context before the metrics are read. It fills density, display metrics, screen size
 * and status-bar height, and it normalises both sizes to portrait so that width is the shorter
 * side.
 */
package app.imagecut.picker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * 工具类别
 * */
public class ScreenUtils {
    /**
     * Stays at 1.0 until init runs, so before that dpToPx returns the dp value rounded up.
     */
    public static float density = 1.0f;

    /**
     * 屏幕尺寸
     * */
    public static Point screenSize = new Point();
    /**
     * 显示信息
     * */
    public static DisplayMetrics displayMetrics = new DisplayMetrics();

    /**
     * Bound to the main looper, so posted runnables run on the UI thread, which CropSourceLoader
     * relies on.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * 状态栏高度
     * */
    public static int statusBarHeight = 0;

    public static void init(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                Display display = wm.getDefaultDisplay();
                if (display != null) {
                    display.getMetrics(displayMetrics);
                    display.getSize(screenSize);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Swaps the values so width holds the shorter side; a 2400x1080 landscape display is
        // stored as 1080 wide by 2400 high.
        if (displayMetrics != null && displayMetrics.heightPixels < displayMetrics.widthPixels) {
            int w = displayMetrics.heightPixels;
            displayMetrics.heightPixels = displayMetrics.widthPixels;
            displayMetrics.widthPixels = w;
        }

        if (screenSize != null && screenSize.y < screenSize.x) {
            int w = screenSize.y;
            screenSize.y = screenSize.x;
            screenSize.x = w;
        }

        statusBarHeight = Resources.getSystem().getDimensionPixelSize(Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android"));
    }

    public static int dpToPx(final float dp) {
        // Rounds up: at density 2.75, 1dp becomes 3 px, and zero maps to exactly 0.
        return dp == 0 ? 0 : (int) Math.ceil((density * dp));
    }

    public static int getSdkVersion() {
         int sdkVersion = 0;
        try {
            sdkVersion = android.os.Build.VERSION.SDK_INT;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sdkVersion;
    }
}
