package com.raldator.mosaic_character.doodle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import lib.app.mosaic.core.DoodleColor;
import lib.app.mosaic.core.DoodleController;
import lib.app.mosaic.core.DoodleItem;
import lib.app.mosaic.core.DoodleListener;
import lib.app.mosaic.core.DoodlePen;
import lib.app.mosaic.core.DoodleTouchDetector;
import lib.app.mosaic.core.DoodleShape;

/**
 * The drawing board: the photo fitted to the view, the strokes over it in the photo's pixels, an
 * undo stack and a redo stack. Saving renders the photo and the strokes at the photo's size.
 */
public class DoodleView extends FrameLayout implements DoodleController {

    /** Upper bound of a pinch zoom, as a multiple of the fitted size. */
    public static final float MAX_ZOOM = 4f;

    public final Bitmap bitmap;
    public final DoodleListener listener;
    public final List<DoodleItem> items = new ArrayList<>();
    public final List<DoodleItem> redoItems = new ArrayList<>();
    public DoodleTouchDetector touchDetector;
    public DoodlePen pen;
    public DoodleShape shape = DoodleShape.HAND_WRITE;
    public DoodleColor color = new DoodleColor(null);
    /** The brush width in dp on the screen; 30 is the size seekbar's starting place. */
    public float size = 30;
    public DoodleItem liveItem;
    /**
     * The translation is in view pixels, and the scale maps photo pixels to view pixels.
     */
    public float fitScale = 1, scale = 1, translateX, translateY;

    public DoodleView(Context context, Bitmap bitmap, DoodleListener listener) {
        super(context);
        this.bitmap = bitmap;
        this.listener = listener;
        // A FrameLayout skips onDraw by default; this turns drawing on.
        setWillNotDraw(false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // This fits the photo inside the view and drops any zoom. A 2000×1000 photo in a 1000×1000
        // view gives 0.5, centred with translateY 250.
        fitScale = Math.min(w / (float) bitmap.getWidth(), h / (float) bitmap.getHeight());
        scale = fitScale;
        translateX = (w - bitmap.getWidth() * scale) / 2;
        translateY = (h - bitmap.getHeight() * scale) / 2;
    }

    public float toImageX(float viewX) {
        // This maps view pixels to photo pixels, the inverse of the translate and scale in onDraw.
        return (viewX - translateX) / scale;
    }

    public float toImageY(float viewY) {
        return (viewY - translateY) / scale;
    }

    /**
     * Zooms about the focus, within the fitted size and MAX_ZOOM times it, and pans by dx, dy.
     */
    public void zoom(float factor, float focusX, float focusY, float dx, float dy) {
        // The scale stays between the fitted scale and MAX_ZOOM times it; a fit of 0.5 allows 0.5
        // to 2.
        float newScale = Math.max(fitScale, Math.min(scale * factor, fitScale * MAX_ZOOM));
        // The point under the focus stays put, then the pan is added.
        translateX = focusX - (focusX - translateX) * newScale / scale + dx;
        translateY = focusY - (focusY - translateY) * newScale / scale + dy;
        scale = newScale;
        invalidate();
    }

    /**
     * A stroke begins here with the brush as it is now; it shows while it is drawn.
     */
    public DoodleItem startStroke(float x, float y) {
        // The width is in photo pixels. 30 dp at density 2 and scale 0.5 gives 120, so the stroke
        // looks 30 dp wide at any zoom.
        liveItem = new DoodleItem(size * getResources().getDisplayMetrics().density / scale, color, pen, shape);
        // x and y are photo pixels, as toImageX and toImageY give.
        liveItem.path.moveTo(x, y);
        invalidate();
        return liveItem;
    }

    /**
     * The stroke is finished (null: dropped) and, if any, goes on the board.
     */
    public void endStroke(DoodleItem item) {
        liveItem = null;
        if (item != null) {
            addItem(item);
        }
        invalidate();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a detector, the view falls back to the default handling.
        return touchDetector == null ? super.onTouchEvent(event) : touchDetector.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.translate(translateX, translateY);
        canvas.scale(scale, scale);
        // Clipping to the photo keeps strokes past its edges off the margins.
        canvas.clipRect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawBitmap(bitmap, 0, 0, null);
        for (DoodleItem item : items) {
            item.draw(canvas);
        }
        if (liveItem != null) {
            liveItem.draw(canvas);
        }
        if (pen != null) {
            pen.drawHelpers(canvas, this);
        }
        canvas.restore();
    }

    public void setDefaultTouchDetector(DoodleTouchDetector detector) {
        touchDetector = detector;
    }

    public void setPen(DoodlePen pen) {
        this.pen = pen;
    }

    public void setShape(DoodleShape shape) {
        this.shape = shape;
    }

    public void setSize(float size) {
        this.size = size;
    }

    @Override
    public void setColor(DoodleColor color) {
        color.fitWidth(bitmap.getWidth());
        this.color = color;
    }

    protected void addItemInner(DoodleItem item) {
        items.add(item);
        invalidate();
    }

    public void addItem(DoodleItem item) {
        addItemInner(item);
        // A new stroke empties the redo stack. Redo goes through addItemInner so the redo stack
        // survives.
        redoItems.clear();
    }

    @Override
    public boolean undo() {
        if (items.isEmpty()) return false;
        // The last stroke moves to the top of the redo stack.
        redoItems.add(items.remove(items.size() - 1));
        invalidate();
        return true;
    }

    @Override
    public boolean redo(int step) {
        boolean redone = false;
        // This redoes up to step strokes, the latest undone first, and returns false if none were
        // left.
        for (int i = 0; i < step && !redoItems.isEmpty(); i++) {
            addItemInner(redoItems.remove(redoItems.size() - 1));
            redone = true;
        }
        return redone;
    }

    public int getUndoSize() {
        return items.size();
    }

    @Override
    public int getRedoItemCount() {
        return redoItems.size();
    }

    @Override
    public void save() {
        // Strokes are stored in photo pixels, so they are drawn on a copy at the photo's size with
        // no view transform. The shown bitmap is left as it is.
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        for (DoodleItem item : items) {
            item.draw(canvas);
        }
        listener.onSaved(this, result, () -> {
        });
    }
}
