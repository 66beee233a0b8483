package app.imagecut.picker;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

/**
 * The editor's small view helpers.
 */
public class ViewHelper {
    /**
     * The field is shared by every caller of isFastClick, so a tap anywhere starts the 500 ms
     * window.
     */
    public static long lastClickTime;

    public static void bindFeedback(View view) {
        view.setOnTouchListener(new ScaleTouchListener());
    }

    /**
     * The view slides down out of sight, then the screen closes.
     */
    public static void animateExit(Activity activity, View view) {
        // withEndAction does not run if the animation is cancelled, and then the screen does not
        // finish.
        view.animate().translationY(view.getHeight()).setDuration(200).withEndAction(activity::finish).start();
    }

    public static int parseColor(int index) {
        return CommonUtils.getBorderColor(index);
    }

    /**
     * The picture at the Uri, or null when it cannot be read.
     */
    public static Bitmap loadBitmap(Context context, Uri uri) {
        try {
            // Any failure gives null, and so does data that decodeStream cannot decode.
            return BitmapFactory.decodeStream(context.getContentResolver().openInputStream(uri));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * True for a second tap within 500 ms of the last one that passed.
     */
    public static synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        // Because of abs, a clock moved back by less than 500 ms also counts as a fast tap.
        if (Math.abs(time - lastClickTime) < 500) {
            return true;
        }
        // Only passing taps reset the window, so a run of fast taps does not stretch it.
        lastClickTime = time;
        return false;
    }
}
