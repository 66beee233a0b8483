package app.screentop;

import android.app.Activity;
import android.graphics.Rect;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells whether the screen has a cutout at the top, and where.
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

    /**
     * Nothing to prepare: the cutout is read from the window when it is requested.
     */
    public void init(Activity activity) {
    }

    /**
     * Answers once the window is attached, when its insets are known.
     */
    public void requestScreenTop(Activity activity, Callback callback) {
        View decor = activity.getWindow().getDecorView();
        decor.post(() -> {
            Result result = new Result();
            WindowInsets insets = decor.getRootWindowInsets();
            DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
            if (cutout != null) {
                result.hasCutout = true;
                result.cutoutRects.addAll(cutout.getBoundingRects());
            }
            callback.onResult(result);
        });
    }
}
