/*
 * A fixed-size square view that draws one rounded rectangle and can be hidden. Its size, corner
 * radius, paint and rectangle are public fields read when it is measured and drawn. hide also
 * cancels any pending hideTask on the view's handler.
 */
package com.raldator.field_watermark.my_camera_x.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class FocusView extends View {

    public int size;
    public int strokeWidth;
    public int centerX;
    public int centerY;
    public int cornerRadius;

    public Paint paint;
    public Handler handler;
    public Runnable hideTask;
    public RectF rect;

    public FocusView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Body of hideTask; it only delegates to hide.
     */
    private void hideLater(){
        hide();
    }

    public void hide(){
        setVisibility(GONE);
        if (handler != null)
            handler.removeCallbacks(hideTask);
    }

    public final void init() {
        handler = new Handler();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Starts empty, so onDraw shows nothing until its bounds are set.
        rect = new RectF();
        hideTask = this::hideLater;
    }

    @Override
    public void onDetachedFromWindow() {
        // Cancels a queued hideTask so it cannot run after the view leaves its window.
        if (handler != null)
            handler.removeCallbacks(hideTask);
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRoundRect(rect,cornerRadius,cornerRadius, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs and is always size by size pixels, so a size of 0
        // gives a zero-area view.
        setMeasuredDimension(size, size);
    }
}
