package app.util;

import com.blankj.utilcode.util.SizeUtils;

public class DensityUtils {
    /**
     * dp to pixels on this screen, rounded.
     */
    public static int dpToPx(float dp) {
        return SizeUtils.dp2px(dp);
    }

    /**
     * This gives the same rounded pixels as dpToPx.
     */
    public static int dp2px(float dp) {
        return dpToPx(dp);
    }
}
