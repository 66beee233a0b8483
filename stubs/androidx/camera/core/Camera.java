package androidx.camera.core;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * Part of the CameraX stand-in (CameraX is not served here): the bound camera, whose torch can be
 * switched.
 */
public class Camera {
    public final CameraSelector selector;
    private final CameraControl control = new CameraControl();

    public Camera(CameraSelector selector) {
        this.selector = selector;
    }

    public CameraControl getCameraControl() {
        return control;
    }

    public static class CameraControl {
        public boolean torch;

        public ListenableFuture<Void> enableTorch(boolean torch) {
            this.torch = torch;
            // Already done, unlike CameraX, whose future completes once the torch switches.
            return new ImmediateFuture<>(null);
        }
    }
}
