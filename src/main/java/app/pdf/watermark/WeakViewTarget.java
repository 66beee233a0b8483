package app.pdf.watermark;

/**
 * A WeakHolder for a ViewTarget, with the reference set at construction.
 */
public class WeakViewTarget extends WeakHolder<ViewTarget> {
    public WeakViewTarget(ViewTarget source) {
        setViewRef(source);
    }
}
