package app.imagecut.picker;

/**
 * Where the build properties read at start-up would be logged; this build logs none.
 */
public class PropertyLogger {
    /**
     * This does nothing and changes no state.
     */
    public static void log() {
    }
}
