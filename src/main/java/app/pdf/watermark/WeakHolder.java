/*
 * Holds its value only through a WeakReference, so the garbage collector can still reclaim it.
 * viewRef is null until setViewRef runs, and its get may return null after that.
 */
package app.pdf.watermark;

import java.lang.ref.WeakReference;

public class WeakHolder<VIEW>{

    public WeakReference<VIEW> viewRef;

    public void setViewRef(VIEW source) {
        this.viewRef = new WeakReference<>(source);
    }
}
