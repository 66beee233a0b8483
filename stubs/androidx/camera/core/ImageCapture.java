package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.Size;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Executor;

/**
 * Part of the CameraX stand-in (CameraX is not served here, and the host has no camera): taking a
 * picture writes a real JPEG frame, at the target resolution, to the requested file.
 */
public class ImageCapture extends UseCase {
    public final int targetRotation;
    public final Size targetResolution;

    private ImageCapture(int targetRotation, Size targetResolution) {
        this.targetRotation = targetRotation;
        this.targetResolution = targetResolution;
    }

    public void takePicture(OutputFileOptions options, Executor executor, OnImageSavedCallback callback) {
        executor.execute(() -> {
            // With no target resolution this writes 640x480, and the frame is a fixed gradient
            // with no EXIF orientation for targetRotation, where CameraX saves the captured frame
            // tagged with that rotation.
            int width = targetResolution == null ? 640 : targetResolution.getWidth();
            int height = targetResolution == null ? 480 : targetResolution.getHeight();
            Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint();
            paint.setShader(new LinearGradient(0, 0, width, height, 0xFF3A6EA5, 0xFFE8C07D, Shader.TileMode.CLAMP));
            new Canvas(frame).drawRect(0, 0, width, height, paint);
            try (FileOutputStream out = new FileOutputStream(options.file)) {
                frame.compress(Bitmap.CompressFormat.JPEG, 95, out);
                callback.onImageSaved(new OutputFileResults());
            } catch (Exception e) {
                callback.onError(new ImageCaptureException("could not write " + options.file, e));
            }
        });
    }

    public interface OnImageSavedCallback {
        void onImageSaved(OutputFileResults outputFileResults);

        void onError(ImageCaptureException exception);
    }

    public static class OutputFileResults {
    }

    public static class OutputFileOptions {
        public final File file;

        private OutputFileOptions(File file) {
            this.file = file;
        }

        public static class Builder {
            private final File file;

            public Builder(File file) {
                this.file = file;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions(file);
            }
        }
    }

    public static class Builder {
        private int targetRotation;
        private Size targetResolution;

        public Builder setTargetRotation(int rotation) {
            targetRotation = rotation;
            return this;
        }

        public Builder setTargetResolution(Size resolution) {
            targetResolution = resolution;
            return this;
        }

        public ImageCapture build() {
            return new ImageCapture(targetRotation, targetResolution);
        }
    }
}
