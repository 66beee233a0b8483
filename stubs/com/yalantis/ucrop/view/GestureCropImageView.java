package com.yalantis.ucrop.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.yalantis.ucrop.callback.BitmapCropCallback;

import java.io.FileOutputStream;

/**
 * Part of the uCrop stand-in (uCrop is not on Maven Central): the photo under a centred crop window
 * of the target aspect ratio, panned with one finger and zoomed with two, always covering the
 * window; cropping writes what the window holds, at the photo's resolution, to the output Uri.
 */
public class GestureCropImageView extends TransformImageView {
    private Bitmap bitmap;
    private Uri outputUri;
    private float targetAspectRatio = 1f;
    private final Matrix matrix = new Matrix();
    private float scale, translateX, translateY, lastX, lastY;
    private final ScaleGestureDetector scaleDetector;

    public GestureCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    /**
     * The body is empty, so the photo never rotates and onRotate is never reported. In uCrop this
     * call turns the rotation gesture on or off.
     */
    public void setRotateEnabled(boolean enabled) {
    }

    public void setTargetAspectRatio(float ratio) {
        targetAspectRatio = ratio;
    }

    /**
     * The crop window: centred, as large as the view allows at the target ratio.
     */
    public RectF getCropRect() {
        // Here the window is derived from the view's own size. In uCrop the overlay view sets the
        // crop rectangle.
        float w = getWidth(), h = getHeight();
        float cw = Math.min(w, h * targetAspectRatio), ch = cw / targetAspectRatio;
        return new RectF((w - cw) / 2, (h - ch) / 2, (w + cw) / 2, (h + ch) / 2);
    }

    /**
     * Scales and centres the photo so that it just covers the crop window.
     */
    public void setImageToWrapCropBounds() {
        if (bitmap == null || getWidth() == 0) return;
        RectF crop = getCropRect();
        scale = Math.max(crop.width() / bitmap.getWidth(), crop.height() / bitmap.getHeight());
        translateX = crop.centerX() - bitmap.getWidth() * scale / 2;
        translateY = crop.centerY() - bitmap.getHeight() * scale / 2;
        apply();
    }

    public void setImageUri(Uri inputUri, Uri outputUri) throws Exception {
        this.outputUri = outputUri;
        // Only the Uri's path is decoded, at full size. uCrop also loads content Uris and samples
        // large images down.
        bitmap = BitmapFactory.decodeFile(inputUri.getPath());
        if (bitmap == null) {
            if (transformImageListener != null) transformImageListener.onLoadFailure(new IllegalArgumentException("cannot decode " + inputUri));
            return;
        }
        setImageBitmap(bitmap);
        post(() -> {
            setImageToWrapCropBounds();
            if (transformImageListener != null) transformImageListener.onLoadComplete();
        });
    }

    private void zoom(float factor, float focusX, float focusY) {
        RectF crop = getCropRect();
        float minScale = Math.max(crop.width() / bitmap.getWidth(), crop.height() / bitmap.getHeight());
        float newScale = Math.max(minScale, Math.min(scale * factor, minScale * 10));
        translateX = focusX - (focusX - translateX) * newScale / scale;
        translateY = focusY - (focusY - translateY) * newScale / scale;
        scale = newScale;
        apply();
        if (transformImageListener != null) transformImageListener.onScale(scale);
    }

    /** Keeps the photo over the whole crop window, then shows it. */
    private void apply() {
        RectF crop = getCropRect();
        translateX = Math.min(crop.left, Math.max(crop.right - bitmap.getWidth() * scale, translateX));
        translateY = Math.min(crop.top, Math.max(crop.bottom - bitmap.getHeight() * scale, translateY));
        matrix.setScale(scale, scale);
        matrix.postTranslate(translateX, translateY);
        setImageMatrix(matrix);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) return false;
        scaleDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            lastY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
            translateX += event.getX() - lastX;
            translateY += event.getY() - lastY;
            lastX = event.getX();
            lastY = event.getY();
            apply();
        }
        return true;
    }

    public void cropAndSaveImage(Bitmap.CompressFormat format, int quality, BitmapCropCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        RectF crop = getCropRect();
        int left = Math.round((crop.left - translateX) / scale);
        int top = Math.round((crop.top - translateY) / scale);
        int width = Math.min(bitmap.getWidth() - left, Math.round(crop.width() / scale));
        int height = Math.min(bitmap.getHeight() - top, Math.round(crop.height() / scale));
        new Thread(() -> {
            try (FileOutputStream out = new FileOutputStream(outputUri.getPath())) {
                Bitmap cropped = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                new Canvas(cropped).drawBitmap(bitmap, -left, -top, null);
                cropped.compress(format, quality, out);
                main.post(() -> callback.onBitmapCropped(outputUri, left, top, width, height));
            } catch (Exception e) {
                main.post(() -> callback.onCropFailure(e));
            }
        }).start();
    }
}
