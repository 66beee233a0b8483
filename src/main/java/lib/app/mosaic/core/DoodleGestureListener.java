package lib.app.mosaic.core;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.raldator.mosaic_character.doodle.DoodleView;

/**
 * One finger paints (a drag a stroke, a tap a dot); two fingers zoom and pan the photo. Each
 * finished stroke goes to the board once, through addItem.
 */
public class DoodleGestureListener extends GestureDetector.SimpleOnGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
    private final DoodleView doodleView;
    private DoodleItem stroke;
    private float focusX, focusY;

    public DoodleGestureListener(DoodleView doodleView) {
        this.doodleView = doodleView;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true on down is what lets the detector report later scrolls and taps for this
        // gesture.
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Moves with more than one finger belong to the scale listener.
        if (e2.getPointerCount() > 1) return false;
        if (stroke == null) {
            // The stroke starts at the first touch e1, so the distance moved before scrolling
            // began is not lost.
            stroke = doodleView.startStroke(doodleView.toImageX(e1.getX()), doodleView.toImageY(e1.getY()));
        }
        // Points go through image coordinates so the stroke stays on the photo while zoomed or
        // panned.
        stroke.path.lineTo(doodleView.toImageX(e2.getX()), doodleView.toImageY(e2.getY()));
        doodleView.invalidate();
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        float x = doodleView.toImageX(e.getX());
        float y = doodleView.toImageY(e.getY());
        // Left in stroke; it reaches the board only through onScrollEnd.
        stroke = doodleView.startStroke(x, y);
        // A 0.1 step gives the path a length so the tap leaves a dot.
        stroke.path.lineTo(x + 0.1f, y);
        return true;
    }

    /**
     * The finger lifted: the stroke under way, if any, is finished.
     */
    public void onScrollEnd() {
        if (stroke != null) {
            // Cleared before endStroke so a repeated call cannot end the same stroke twice.
            DoodleItem finished = stroke;
            stroke = null;
            doodleView.endStroke(finished);
        }
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // A second finger turns the gesture into a zoom: the stroke it began is dropped.
        stroke = null;
        doodleView.endStroke(null);
        // Starting focus, so the first onScale pans from here.
        focusX = detector.getFocusX();
        focusY = detector.getFocusY();
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        doodleView.zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY(),
                detector.getFocusX() - focusX, detector.getFocusY() - focusY);
        focusX = detector.getFocusX();
        focusY = detector.getFocusY();
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}
