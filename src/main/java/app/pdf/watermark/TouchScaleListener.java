/*
 * Gives a pressed view tactile feedback: it shrinks to 92% over 50 ms on touch down and grows back
 * half a second later, unless the activity is finishing.
 */
package app.pdf.watermark;

import android.app.Activity;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

public class TouchScaleListener implements View.OnTouchListener {

    public final Activity activity;

    public TouchScaleListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(final View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            view.animate().scaleX(0.92f).scaleY(0.92f).setDuration(50).start();
            // new Handler() binds to the looper of the thread delivering the touch, so the restore
            // runs on that same thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (activity.isFinishing()) return;
                    view.animate().scaleX(1f).scaleY(1f).setDuration(50).start();
                }
            }, 500);
        }
        // Returning false leaves the touch unconsumed, so the view's own click handling still
        // runs.
        return false;
    }
}
