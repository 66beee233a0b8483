package app.notch.screen;

import android.app.Activity;

import com.smarx.notchlib.NotchScreenManager;

/**
 * The screen's cutout through the notch library; the callback hears once, cutout or not.
 */
public class ScreenTopHelperUtil {

    public interface Callback {
        void onNotch(ScreenTopHelper.NotchInfo info);
    }

    private static final ScreenTopHelperUtil instance = new ScreenTopHelperUtil();

    public static ScreenTopHelperUtil getInstance() {
        return instance;
    }

    public void register(Activity activity) {
        NotchScreenManager.getInstance().setDisplayInNotch(activity);
    }

    public void register(Activity activity, Callback callback) {
        NotchScreenManager.getInstance().getNotchInfo(activity, notchInfo -> {
            ScreenTopHelper.NotchInfo info = new ScreenTopHelper.NotchInfo();
            info.hasNotch = notchInfo.hasNotch;
            info.insets = notchInfo.notchRects;
            callback.onNotch(info);
        });
    }
}
