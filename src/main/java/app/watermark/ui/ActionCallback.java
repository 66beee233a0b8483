/*
 * Empty interface with no methods, so implementing it places no obligations on a class.
 */
package app.watermark.ui;

public interface ActionCallback {
}
