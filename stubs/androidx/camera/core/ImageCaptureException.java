package androidx.camera.core;

/**
 * Part of the CameraX stand-in (CameraX is not served here).
 */
public class ImageCaptureException extends Exception {
    /**
     * Unlike CameraX's, it carries no error code.
     */
    public ImageCaptureException(String message, Throwable cause) {
        super(message, cause);
    }
}
