/*
 * Shrinks a touched view to 96% over 50 ms when pressed and scales it back on release or cancel.
 * Returning false lets click and other handlers still receive the events.
 */
package app.gallery;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch 时 View 的放大缩小
 */
public final class PressScaleListener implements View.OnTouchListener {


	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				view.animate().scaleY(0.96f).scaleX(0.96f).setDuration(50).start();
				break;
			case MotionEvent.ACTION_UP:
			// Cancel restores the scale as well, so a view whose gesture is taken over by a parent
			// does not stay shrunk.
			case MotionEvent.ACTION_CANCEL:
				view.animate().scaleY(1.0f).scaleX(1.0f).setDuration(50).start();
				break;
			default:
				break;
		}
		return false;
	}
}
