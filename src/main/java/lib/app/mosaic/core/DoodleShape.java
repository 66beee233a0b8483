package lib.app.mosaic.core;

/**
 * The brush shape.
 */
public enum ZoomAnimator {
    /** A freehand stroke along the finger. */
    HAND_WRITE
}
