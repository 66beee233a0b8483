package androidx.camera.core;

/**
 * Part of the CameraX stand-in (CameraX is not served here): the preview use case, handed to the
 * view that shows it.
 */
public class Preview extends UseCase {

    public interface SurfaceProvider {
        void onSurfaceRequested(Preview preview);
    }

    public SurfaceProvider surfaceProvider;

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
        // Calls back at once; CameraX waits until the preview is bound.
        if (surfaceProvider != null) surfaceProvider.onSurfaceRequested(this);
    }

    public static class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
