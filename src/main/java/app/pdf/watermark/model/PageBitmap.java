/*
 * Mutable holder whose bitmap stays null until setBitmap is called.
 */
package app.pdf.watermark.model;

import android.graphics.Bitmap;

/** One rendered PDF page. */
public class PageBitmap {
    private Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
