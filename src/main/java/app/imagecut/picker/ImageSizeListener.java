/*
 * Callback that is handed an image's width and height.
 */
package app.imagecut.picker;

public interface ImageSizeListener {
    void onImageSize(int width, int height);
}
