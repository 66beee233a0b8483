package app.screentop;

import android.app.Activity;
import android.graphics.Rect;

import com.smarx.notchlib.NotchScreenManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells whether the screen has a cutout at the top, and where, through the notch library.
 */
public class ScreenTopHelperUtil {

    public static class Result {
        public boolean hasCutout;
        public List<Rect> cutoutRects = new ArrayList<>();
    }

    public interface Callback {
        void onResult(Result result);
    }

    private static final ScreenTopHelperUtil instance = new ScreenTopHelperUtil();

    public static ScreenTopHelperUtil getInstance() {
        return instance;
    }

    public void init(Activity activity) {
        NotchScreenManager.getInstance().setDisplayInNotch(activity);
    }

    public void requestScreenTop(Activity activity, Callback callback) {
        NotchScreenManager.getInstance().getNotchInfo(activity, info -> {
            Result result = new Result();
            result.hasCutout = info.hasNotch;
            result.cutoutRects = info.notchRects;
            callback.onResult(result);
        });
    }
}
