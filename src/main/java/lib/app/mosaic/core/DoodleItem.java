/*
 * Holds one stroke's path in photo pixels, together with its own copies of the colour and pen, so
 * later brush changes on the board leave finished strokes alone. draw builds a fresh round-capped
 * stroke paint each time, lets the colour and then the pen adjust it, and draws the path.
 */
package lib.app.mosaic.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * One stroke, in the photo's pixels, with the brush it was started with.
 */
public class DoodleItem {
    public final Path path = new Path();
    public final float size;
    public final DoodleColor color;
    public final DoodlePen pen;
    public final DoodleShape shape;

    public DoodleItem(float size, DoodleColor color, DoodlePen pen, DoodleShape shape) {
        this.size = size;
        this.color = color.copy();
        this.pen = pen.copy();
        this.shape = shape;
    }

    public void draw(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(size);
        color.config(this, paint);
        // The pen is configured after the colour, so any paint setting both touch ends up with the
        // pen's value.
        pen.config(this, paint);
        canvas.drawPath(path, paint);
    }
}
