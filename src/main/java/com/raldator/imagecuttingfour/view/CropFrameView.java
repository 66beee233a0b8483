/*
 * The setters only store values, and refresh redraws. onDraw first gets the window from
 * getCropRect, then draws a white frame. Unless rows or cols is not positive, it then draws a thin
 * line around each piece and, when asked, each piece's border in borderColor. The same Paint is
 * reused, so each draw sets its colour and stroke first.
 */
package com.raldator.imagecuttingfour.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Drawn over the crop window (centred, as large as the view allows at the ratio): its frame, the
 * grid lines between the pieces, and each piece's border, rounded in the round style.
 */
public class CropFrameView extends View {
    /**
     * Width over height of the crop window; 1 is square.
     */
    public float ratio = 1f;
    /**
     * rows and cols start at 0, which draws the frame alone.
     */
    public int rows, cols, borderColor, borderWidth;
    public boolean round;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setGrid(int rows, int cols) {
        this.rows = rows;
        this.cols = cols;
    }

    public void setBorderColor(int color) {
        borderColor = color;
    }

    public void setBorderWidth(int width) {
        borderWidth = width;
    }

    public void setRound(boolean round) {
        this.round = round;
    }

    /**
     * The setters do not redraw, so callers change values first and then call refresh.
     */
    public void refresh() {
        invalidate();
    }

    public RectF getCropRect() {
        float w = getWidth(), h = getHeight();
        // The window takes the full width unless that makes it taller than the view. For example,
        // a 1000x800 view at ratio 1.5 gives cw = min(1000, 1200) = 1000 and ch = 666.7, so the
        // rect is (0, 66.7, 1000, 733.3).
        float cw = Math.min(w, h * ratio), ch = cw / ratio;
        return new RectF((w - cw) / 2, (h - ch) / 2, (w + cw) / 2, (h + ch) / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF crop = getCropRect();
        paint.setColor(0xFFFFFFFF);
        paint.setStrokeWidth(2);
        canvas.drawRect(crop, paint);
        // This also keeps the piece sizes below from dividing by zero.
        if (rows <= 0 || cols <= 0) return;
        // For example, a 900 px wide window with 3 columns gives pieces 300 px wide.
        float pw = crop.width() / cols, ph = crop.height() / rows;
        // The border width is in the cut picture's pixels, scaled here to the window on screen.
        float border = borderWidth * crop.width() / Math.max(1, getWidth());
        // On the border scale, a borderWidth of 20 in a 1000 px wide view becomes 20 when the
        // window is 1000 wide and 12 when it is 600 wide.
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                RectF piece = new RectF(crop.left + c * pw, crop.top + r * ph, crop.left + (c + 1) * pw, crop.top + (r + 1) * ph);
                paint.setColor(0xAAFFFFFF);
                paint.setStrokeWidth(1);
                canvas.drawRect(piece, paint);
                if (border > 0 || round) {
                    paint.setColor(borderColor);
                    // The stroke is at least 1 px, so the round style still shows an outline when
                    // the border width is 0.
                    paint.setStrokeWidth(Math.max(border, 1));
                    // Strokes are centred on the path, so an inset of half the width keeps the
                    // border inside its piece.
                    piece.inset(border / 2, border / 2);
                    // For example, 300 px wide pieces give a corner radius of 10.
                    float radius = round ? pw / 30 : 0;
                    canvas.drawRoundRect(piece, radius, radius, paint);
                }
            }
        }
    }
}
