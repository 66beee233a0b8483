/*
 * Draws a horizontal track with one drawable per step and the formatted progress over the current
 * step. stepX is the one mapping from step index to x, and both drawing and touch use it, so steps
 * are spaced evenly inside the padding less 40 px on each side. progress is a float. Touch only
 * sets whole steps and reports with fromUser true. setProgress from code accepts any value and
 * reports with fromUser false, and drawing rounds the value to find the current step.
 */
package com.raldator.imagecuttingfour.view.range;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import app.imagecut.picker.OnRangeChangedListener;

/**
 * A bar of steps, one drawable each; a tap or drag picks the nearest step, and the listener hears
 * the step's number.
 */
public class RangeSeekBar extends View {
    private final List<Drawable> steps = new ArrayList<>();
    private OnRangeChangedListener listener;
    /**
     * The default pattern shows whole numbers, so a progress of 2 is drawn as "2".
     */
    private DecimalFormat format = new DecimalFormat("0");
    private float progress;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(28);
    }

    public void setIndicatorTextDecimalFormat(String pattern) {
        format = new DecimalFormat(pattern);
    }

    public void setStepsDrawable(List<Integer> drawableIds) {
        // The old drawables are dropped first. The list's order sets the steps' order from left to
        // right.
        steps.clear();
        for (int id : drawableIds) steps.add(ContextCompat.getDrawable(getContext(), id));
        invalidate();
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    public void setProgress(float value) {
        // The listener is called here too, with fromUser false, so it has to tell code changes
        // apart from the user's. The value is not limited to the existing steps.
        setProgress(value, false);
    }

    public float getProgress() {
        return progress;
    }

    private void setProgress(float value, boolean fromUser) {
        progress = value;
        invalidate();
        // The single value is passed as both the low and the high end of the range.
        if (listener != null) listener.onRangeChanged(this, value, value, fromUser);
    }

    private float stepX(int step) {
        // count is at least 1, so a single step sits at the left start instead of dividing by
        // zero.
        int count = Math.max(1, steps.size() - 1);
        // For example, a width of 600 with 20 px padding on each side and 5 steps gives a usable
        // length of 600 - 40 - 80 = 480. Step 2 then lands at 20 + 40 + 480*2/4 = 300.
        return getPaddingLeft() + 40 + (getWidth() - getPaddingLeft() - getPaddingRight() - 80) * step / (float) count;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setColor(0xFFCCCCCC);
        canvas.drawLine(stepX(0), y, stepX(steps.size() - 1), y, paint);
        for (int i = 0; i < steps.size(); i++) {
            int x = (int) stepX(i);
            // The step nearest the progress, for example step 2 for 2.4, is drawn with an 18 px
            // half-size; the others use 10.
            int r = i == Math.round(progress) ? 18 : 10;
            steps.get(i).setBounds(x - r, (int) y - r, x + r, (int) y + r);
            steps.get(i).draw(canvas);
        }
        paint.setColor(0xFF333333);
        canvas.drawText(format.format(progress), stepX(Math.round(progress)), y - 24, paint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false with no steps leaves the touch for other views to handle.
        if (steps.isEmpty()) return false;
        // A down event alone does not change the step. Returning true below still claims the
        // gesture, so the move and up events arrive.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_MOVE) {
            int nearest = 0;
            for (int i = 1; i < steps.size(); i++) {
                // The comparison is strict, so when two steps are equally near, the lower index
                // wins.
                if (Math.abs(event.getX() - stepX(i)) < Math.abs(event.getX() - stepX(nearest))) nearest = i;
            }
            // The listener is only called when the nearest step changes, so dragging within one
            // step does not report again and again.
            if (nearest != Math.round(progress)) setProgress(nearest, true);
        }
        return true;
    }
}
