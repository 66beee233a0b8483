/*
 * Serializable holder for a photo's path, its bitmap, and its width and height.
 */
package app.watermark.ui;

import android.graphics.Bitmap;

import java.io.Serializable;

public class PhotoInfo implements Serializable {
    public String path;
    public Bitmap bitmap;
    public int width;
    public int height;
}
