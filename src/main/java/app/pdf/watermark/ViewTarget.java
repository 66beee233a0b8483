/*
 * Marker interface with no members, used as the referent type of WeakViewTarget.
 */
package app.pdf.watermark;

public interface ViewTarget{}
