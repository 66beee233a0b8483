/*
 * Static holder for the PNG bytes the screenshot save task produced last.
 */
package app.watermark2;

public class BitmapCache {
    /**
     * 静态缓存
     */
    public static byte[] pngBytes = null;
}
