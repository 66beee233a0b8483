/*
 * Shrinks a touched view to 90% over 50 ms and restores it on release or cancel. Returning false
 * leaves the event to the view, so its click handling still runs.
 */
package app.imagecut.picker;

import android.view.MotionEvent;
import android.view.View;

public class ScaleTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                view.animate().scaleX(0.9f).scaleY(0.9f).setDuration(50).start();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.animate().scaleX(1f).scaleY(1f).setDuration(50).start();
                break;
        }

        return false;
    }
}
