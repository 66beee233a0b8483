/*
 * Carries one watermark item's source path, bitmap, size values and position; the touch listener
 * divides by its width to set frame scale limits.
 */
package app.watermark;

import android.graphics.Bitmap;

import java.io.Serializable;

public class WatermarkItemData implements Serializable {
    public String path;
    public Bitmap bitmap;
    public int baseSize;
    public int width;
    public int height;
    public int position;
}
