/*
 * Static UI helpers: a detector for a rapid run of taps, a 500 ms click debouncer, and a sizing
 * step for a top spacer view that matches the display notch. The tap helpers keep their timing
 * state in static fields shared by all callers. They are synchronized so that concurrent calls
 * read and update that state one at a time.
 */
package app.util;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.smarx.notchlib.NotchScreenManager;

public class ViewUtils {

    public static long lastDebounceTime = 0L;//上一次执行的时间
    public static long lastBurstTime = 0L;//上一次执行时间
    public static int burstCount = 0;

    /**
     * 暴击
     */
    public static synchronized boolean checkBurstTap() {
        long currentTimeMillis = System.currentTimeMillis();
        // Math.abs also counts a clock set back by less than 400 ms as a quick tap.
        if (Math.abs(currentTimeMillis - lastBurstTime) < 400L) {
            //短时间多次点击
            burstCount++;
        } else {
            //否则都清零
            burstCount = 0;
        }
        lastBurstTime = currentTimeMillis;
        // The first tap after a pause leaves the count at 0. So the sixth tap in a row, each
        // within 400 ms of the one before, returns true and restarts the count.
        if (burstCount >= 5) {
            burstCount = 0;
            return true;
        } else
            return false;
    }

    /**
     * 防抖
     */
    public static synchronized boolean isDebounced() {
        long currentTimeMillis = System.currentTimeMillis();
        // true means the call came within 500 ms of the last accepted call and should be ignored.
        // Rejected calls do not move the window, so a steady stream of calls still passes one call
        // every 500 ms.
        if (Math.abs(currentTimeMillis - lastDebounceTime) < 500L) {
            return true;
        } else {
            lastDebounceTime = currentTimeMillis;
            //不需要限制事件
            return false;
        }
    }

    /**
     * 设置顶部高度
     */
    public static void setTopHeight(Activity activity, final View topView) {
        // Lets the layout extend into the notch area before the notch is measured.
        NotchScreenManager.getInstance().setDisplayInNotch(activity);
        // The notch info arrives in a callback, and the view keeps its old height until then.
        NotchScreenManager.getInstance().getNotchInfo(activity, screenInfo -> {
            ViewGroup.LayoutParams layoutParams = topView.getLayoutParams();
            if (screenInfo.hasNotch && screenInfo.notchRects.size() > 0) {
                // The spacer takes the bottom edge of the first notch rectangle as its height, so
                // content below it clears the notch.
                layoutParams.height = screenInfo.notchRects.get(0).bottom;
            } else {
                // Falls back to 10 dp converted to pixels with rounding, using the system density.
                // For example, density 2.75 gives 28 px.
                layoutParams.height = (int) (10 * Resources.getSystem().getDisplayMetrics().density + 0.5f);
            }
            topView.setLayoutParams(layoutParams);
        });
    }
}
