/*
 * Feeds each touch event to the pinch detector first, and passes it to the tap and drag detector
 * only while no pinch is under way, so a two-finger zoom does not also paint. When a finger lifts
 * or the gesture is cancelled, the listener finishes any stroke in progress.
 */
package lib.app.mosaic.core;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Turns the board's touches into drags, taps and pinches for the gesture listener.
 */
public class DoodleTouchDetector {
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private final DoodleGestureListener listener;

    public DoodleTouchDetector(Context context, DoodleGestureListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, listener);
        scaleDetector = new ScaleGestureDetector(context, listener);
    }

    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            listener.onScrollEnd();
        }
        // Always consumes the event, so the view keeps receiving the rest of the gesture.
        return true;
    }
}
