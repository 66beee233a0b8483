package com.vr9.cv62.tvl.tools;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/**
 * A finger on a sticker's corner handle, as the screen reports it (raw screen coordinates).
 */
public class Drag {

    /** Drags the handle straight outward along the diagonal through the sticker's centre on screen. */
    public static void outAlongDiagonal(View sticker, View handle) {
        int[] at = new int[2];
        sticker.getLocationOnScreen(at);
        float halfWidth = sticker.getWidth() / 2f, halfHeight = sticker.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 4; i++) {
            float reach = 1 + i * 0.2f;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            handle.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action,
                    at[0] + halfWidth + reach * halfWidth, at[1] + halfHeight + reach * halfHeight, 0));
        }
    }
}
