/*
 * Pans and zooms a vertical page list by moving the canvas in dispatchDraw; items are not resized.
 * scaleFactor, translateX and translateY are the shared state. Pinch zooms through zoomTo, and
 * dragging pans through panBy while zoomed in. A double-tap starts animateZoom, which hands the
 * animated values to listener objects built with this view. Gestures are only fed while
 * enableScale is set and no animation runs. While zoomed in, touches go to panning instead of list
 * scrolling.
 */
package com.raldator.module_pdf_watermark.ui.view;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.pdf.watermark.ZoomAnimatorListener;
import app.pdf.watermark.ZoomAnimatorUpdateListener;

/**
 * A vertical list of pages that zooms: pinch to zoom in and out (1 to 3 times), drag to pan while
 * zoomed, double-tap to zoom in or back out.
 */
public class ZoomRecyclerView extends RecyclerView {
    public static final float MAX_SCALE = 3f;
    /**
     * Zoom is off until setEnableScale(true) is called.
     */
    public boolean enableScale;
    /**
     * While this is true, onTouchEvent skips both detectors and passes every touch to
     * RecyclerView. This class only reads the flag.
     */
    public boolean isAnimating;
    public float scaleFactor = 1f;
    /**
     * panBy keeps each offset between size*(1-scale) and 0. For example, a 1000 px wide view at
     * scale 2 allows translateX from -1000 to 0.
     */
    public float translateX, translateY;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public ZoomRecyclerView(Context context) {
        this(context, null);
    }

    public ZoomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The pinch's step factor multiplies the current scale, so zoom builds up over the
                // whole gesture.
                zoomTo(scaleFactor * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any scale above 1 returns to 1; at scale 1 a double-tap zooms to 2 around the
                // tapped point.
                animateZoom(scaleFactor > 1f ? 1f : 2f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // At scale 1 nothing pans, and onTouchEvent passes the scroll on to the list.
                if (scaleFactor <= 1f) return false;
                // The detector's distances are the old position minus the new one, so they are
                // negated to make the content follow the finger.
                panBy(-dx, -dy);
                return true;
            }
        });
    }

    public void setEnableScale(boolean enable) {
        enableScale = enable;
    }

    private void zoomTo(float scale, float focusX, float focusY) {
        // The scale is held between 1 and MAX_SCALE.
        float newScale = Math.max(1f, Math.min(scale, MAX_SCALE));
        // This keeps the content point under the focus still. For example, going from scale 1 to 2
        // at focus 500 with translateX 0 gives 500 - 500*2 = -500, and that point still draws at
        // -500 + 500*2 = 500.
        translateX = focusX - (focusX - translateX) * newScale / scaleFactor;
        translateY = focusY - (focusY - translateY) * newScale / scaleFactor;
        scaleFactor = newScale;
        // A pan of zero applies the limits for the new scale and then redraws.
        panBy(0, 0);
    }

    /** Moves the zoomed content, keeping it over the view. */
    private void panBy(float dx, float dy) {
        // The limits keep the scaled content covering the view, so no gap opens at either edge.
        translateX = Math.min(0, Math.max(getWidth() * (1 - scaleFactor), translateX + dx));
        translateY = Math.min(0, Math.max(getHeight() * (1 - scaleFactor), translateY + dy));
        invalidate();
    }

    private void animateZoom(float target, float focusX, float focusY) {
        // The end offset is worked out as if zooming from the unmoved view. For example, a tap at
        // x=300 zooming to 2 in a 1000 px view gives 300 - 600 = -300, which is inside [-1000, 0].
        // A target of 1 always gives 0.
        float endX = Math.min(0, Math.max(getWidth() * (1 - target), focusX - focusX * target));
        float endY = Math.min(0, Math.max(getHeight() * (1 - target), focusY - focusY * target));
        ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(
                PropertyValuesHolder.ofFloat("scale", scaleFactor, target),
                PropertyValuesHolder.ofFloat("tranX", translateX, endX),
                PropertyValuesHolder.ofFloat("tranY", translateY, endY));
        // The animation lasts 300 ms.
        animator.setDuration(300);
        animator.addUpdateListener(new ZoomAnimatorUpdateListener(this));
        animator.addListener(new ZoomAnimatorListener(this));
        animator.start();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (enableScale && !isAnimating) {
            scaleDetector.onTouchEvent(e);
            gestureDetector.onTouchEvent(e);
            // A touch is consumed during a pinch or while zoomed in, so RecyclerView does not
            // scroll its items under the pan.
            if (scaleDetector.isInProgress() || scaleFactor > 1f) return true;
        }
        return super.onTouchEvent(e);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Save and restore keep the transform to the children's drawing. Translating before
        // scaling draws a point p at translate + p*scale.
        canvas.save();
        canvas.translate(translateX, translateY);
        canvas.scale(scaleFactor, scaleFactor);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
