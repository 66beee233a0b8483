package lib.app.mosaic.core;

/**
 * The brush shape.
 */
public enum DoodleShape {
    /** A freehand stroke along the finger. */
    HAND_WRITE
}
