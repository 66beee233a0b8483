/*
 * Generic interface that declares no methods, so implementing it adds no behaviour.
 */
package app.imagecut.picker;

public interface TypedMarker<T> {
}
