/*
 * Zero-length Animation attached to a view; each time the view draws, it applies stored alpha,
 * scale and translation, so the view looks transformed without any change to its layout.
 * getInstance hands out one proxy per view through a weak cache, callers set the public fields,
 * and invalidateParent redraws the parent over the area the transformed view covers.
 * transformMatrix builds the matrix that is used both for drawing and for computing those bounds.
 */
package app.watermark;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * A view proxy for transform (alpha, scale, translation).
 */
public final class ViewTransformAnimation extends Animation {
    /**
     * Weak keys let a view be collected while its proxy is still cached.
     */
    public static final WeakHashMap<View, ViewTransformAnimation> proxyCache = new WeakHashMap<>();

    /**
     * The cached proxy is reused only while it is still the view's current animation. If another
     * animation replaced it, a new proxy is built; the new proxy attaches itself to the view and
     * takes the cache slot.
     */
    public static ViewTransformAnimation getInstance(View targetView) {
        ViewTransformAnimation proxy = proxyCache.get(targetView);
        if (proxy == null || proxy != targetView.getAnimation()) {
            proxy = new ViewTransformAnimation(targetView);
            proxyCache.put(targetView, proxy);
        }
        return proxy;
    }

    public static final boolean IS_PRE_HONEYCOMB = Integer.valueOf(Build.VERSION.SDK) < Build.VERSION_CODES.HONEYCOMB;

    public final WeakReference<View> viewRef;
    public float alpha = 1;
    public float scaleX = 1;
    public float scaleY = 1;
    public float translationX;
    public float translationY;
    public final RectF startBounds = new RectF();
    public final RectF transformedBounds = new RectF();
    public final Matrix matrix = new Matrix();

    /**
     * Zero duration with fill-after makes the transformation take effect at once and stay after
     * the animation ends. The view is held weakly so the proxy does not keep it alive.
     */
    public ViewTransformAnimation(View view) {
        new Camera();
        setDuration(0);
        setFillAfter(true);
        view.setAnimation(this);
        viewRef = new WeakReference<View>(view);
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        final View view = viewRef.get();
        if (view != null) {
            t.setAlpha(alpha);
            final Matrix m = t.getMatrix();
            transformMatrix(m, view);
        }
    }

    /**
     * Does nothing once the view is collected or has no parent. Floor and ceil round the float
     * rectangle outward, so partly covered pixels are redrawn too.
     */
    public void invalidateParent() {
        final View view = viewRef.get();
        if (view != null && view.getParent() != null) {
            final RectF bounds = transformedBounds;
            computeBounds(bounds, view);
            bounds.union(startBounds);
            ((View) view.getParent()).invalidate((int) Math.floor(bounds.left), (int) Math.floor(bounds.top),
                    (int) Math.ceil(bounds.right), (int) Math.ceil(bounds.bottom));
        }
    }

    /**
     * Takes the view's local box from 0 to width and 0 to height, maps it through a freshly built
     * matrix and shifts it by the view's left and top, which gives bounds in parent coordinates.
     * Example: a 100x50 view at left 10, top 20 with scaleX 2 maps to -50..150 across; adding the
     * offsets gives -40..160 across and 20..70 down.
     */
    public void computeBounds(RectF outBounds, View view) {
        final float left = 0;
        final float top = 0;
        final float right = view.getWidth();
        final float bottom = view.getHeight();
        outBounds.set(left, top, right, bottom);
        final Matrix m = matrix;
        // matrix is shared scratch space, so it is reset before each build.
        m.reset();
        transformMatrix(m, view);
        m.mapRect(outBounds); // apply transforms to outBounds
        outBounds.offset(view.getLeft(), view.getTop()); // add offset
        // These swaps keep left no greater than right and top no greater than bottom, so the
        // rectangle stays valid for union and invalidate.
        if (outBounds.right < outBounds.left) {
            final float f = outBounds.right;
            outBounds.right = outBounds.left;
            outBounds.left = f;
        }
        if (outBounds.bottom < outBounds.top) {
            final float f = outBounds.bottom;
            outBounds.bottom = outBounds.top;
            outBounds.top = f;
        }
    }

    /**
     * Scales around the view centre and then adds the translation. Post-concatenation makes both
     * steps act after whatever m already holds. Example: width 100 and scaleX 2 give a scaled
     * width of 200 and a shift of -0.5 × 100 = -50, which keeps the centre at x = 50.
     */
    public void transformMatrix(Matrix m, View view) {
        final float w = view.getWidth();
        final float h = view.getHeight();
        final float px = w / 2;
        final float py = h / 2;
        final float scaleX = this.scaleX;
        final float scaleY = this.scaleY;
        // An identity scale skips both the scale and its centring shift.
        if (!(scaleX == 1f && scaleY == 1f)) {
            m.postScale(scaleX, scaleY);
            final float scaledWidth = w * scaleX;
            final float scaledHeight = h * scaleY;
            final float scaledDx = (px / w) * (scaledWidth - w);
            final float scaledDy = (py / h) * (scaledHeight - h);
            m.postTranslate(-scaledDx, -scaledDy);
        }
        final float dx = this.translationX;
        final float dy = this.translationY;
        m.postTranslate(dx, dy);
    }

}
