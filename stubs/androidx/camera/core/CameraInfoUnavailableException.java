package androidx.camera.core;

/**
 * Part of the CameraX stand-in (CameraX is not served here).
 */
public class CameraInfoUnavailableException extends Exception {
    public CameraInfoUnavailableException(String message, Throwable cause) {
        super(message, cause);
    }
}
