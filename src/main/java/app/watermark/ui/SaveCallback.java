/*
 * Success callback for MediaSaver.saveToAlbum; it declares no failure method.
 */
package app.watermark.ui;

public interface SaveCallback {
    void onSuccess();
}
