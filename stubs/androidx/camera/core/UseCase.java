package androidx.camera.core;

/**
 * Part of the CameraX stand-in (CameraX is not served here): what a camera is bound with.
 */
public abstract class UseCase {
}
