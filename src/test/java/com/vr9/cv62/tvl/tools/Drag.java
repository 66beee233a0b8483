/*
 * Builds touch sequences and feeds them straight to a view's dispatchTouchEvent: a one-finger drag
 * of a corner handle and a two-finger pinch. Each sequence shares one down time, with event times
 * 10 to 20 ms apart. pinch builds its multi-pointer events through event().
 */
package com.vr9.cv62.tvl.tools;

import android.os.SystemClock;
import android.view.InputDevice;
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
        // Each position is the centre plus reach times the half size, with reach running 1, 1.2,
        // 1.4, 1.6, 1.8: for a 100 by 60 sticker at (0, 0), the finger goes down on the corner
        // (100, 60) and ends at (140, 84).
        float halfWidth = sticker.getWidth() / 2f, halfHeight = sticker.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 4; i++) {
            float reach = 1 + i * 0.2f;
            // The first event is DOWN, the last is UP and the three between are MOVE.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            handle.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action,
                    at[0] + halfWidth + reach * halfWidth, at[1] + halfHeight + reach * halfHeight, 0));
        }
    }

    /** Two fingers on the view, spread to factor times their distance and turned by degrees, held there over three moves. */
    public static void pinch(View view, float factor, float degrees) {
        float cx = view.getWidth() / 2f, cy = view.getHeight() / 2f, r = 40;
        // The fingers start 2r = 80 px apart on a horizontal line through the centre and end 80 *
        // factor apart, turned by degrees: factor 1.5 at 0 degrees ends them at cx - 60 and cx +
        // 60.
        float dx = (float) (r * factor * Math.cos(Math.toRadians(degrees))), dy = (float) (r * factor * Math.sin(Math.toRadians(degrees)));
        float[][] start = {{cx - r, cy}, {cx + r, cy}}, end = {{cx - dx, cy - dy}, {cx + dx, cy + dy}};
        long t = SystemClock.uptimeMillis();
        // Pointer index 1 in the action's index bits marks the second finger for POINTER_DOWN and
        // POINTER_UP.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        view.dispatchTouchEvent(event(t, t, MotionEvent.ACTION_DOWN, start[0]));
        view.dispatchTouchEvent(event(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | second, start));
        // Three identical MOVEs hold the fingers at the end position.
        for (int i = 0; i < 3; i++) view.dispatchTouchEvent(event(t, t + 20 + i * 10, MotionEvent.ACTION_MOVE, end));
        view.dispatchTouchEvent(event(t, t + 60, MotionEvent.ACTION_POINTER_UP | second, end));
        view.dispatchTouchEvent(event(t, t + 70, MotionEvent.ACTION_UP, end[0]));
    }

    private static MotionEvent event(long down, long at, int action, float[]... points) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[points.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[points.length];
        for (int i = 0; i < points.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[i][0];
            coords[i].y = points[i][1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Pointer ids are numbered from 0 in order; precision is 1, the source is the touchscreen,
        // and no flags or meta state are set.
        return MotionEvent.obtain(down, at, action, points.length, properties, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }
}
