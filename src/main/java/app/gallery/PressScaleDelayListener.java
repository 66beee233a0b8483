/*
 * Gives touch feedback by shrinking a view to 96% over 50 ms when it is pressed. The view is
 * scaled back on release and again 200 ms after the press. Returning false leaves the events to
 * the view's other handlers.
 */
package app.gallery;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

public final class PressScaleDelayListener implements View.OnTouchListener {

	@Override
	public boolean onTouch(final View target, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				target.animate().scaleY(0.96f).scaleX(0.96f).setDuration(50).start();
				// new Handler() binds to the calling thread's looper, which is the UI thread for
				// touch events. The delayed restore brings the view back even if no ACTION_UP
				// arrives.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (target != null) {
							target.animate().scaleY(1.0f).scaleX(1.0f).setDuration(50).start();
						}
					}
				}, 200);
				break;
			case MotionEvent.ACTION_UP:
				target.animate().scaleY(1.0f).scaleX(1.0f).setDuration(50).start();
				break;
			default:
				break;
		}
		return false;
	}
}
