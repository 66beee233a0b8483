package app.notch.util;

import android.app.Activity;

import com.smarx.notchlib.NotchScreenManager;

/**
 * The screen's cutout through the notch library; the listener hears once, cutout or not.
 */
public class ScreenTopHelperUtil {

    public interface Listener {
        void onInfo(ScreenTopHelper.Info info);
    }

    private static final ScreenTopHelperUtil instance = new ScreenTopHelperUtil();

    public static ScreenTopHelperUtil getInstance() {
        return instance;
    }

    public void register(Activity activity) {
        NotchScreenManager.getInstance().setDisplayInNotch(activity);
    }

    public void setListener(Activity activity, Listener listener) {
        NotchScreenManager.getInstance().getNotchInfo(activity, notchInfo -> {
            ScreenTopHelper.Info info = new ScreenTopHelper.Info();
            info.hasNotch = notchInfo.hasNotch;
            info.notches = notchInfo.notchRects;
            listener.onInfo(info);
        });
    }
}
