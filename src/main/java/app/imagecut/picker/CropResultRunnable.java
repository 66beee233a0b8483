/*
 * When run, puts a bitmap into the crop view of the activity that a CropSourceLoader holds; the
 * holder and bitmap are fixed at construction.
 */
package app.imagecut.picker;

import android.graphics.Bitmap;

public class CropResultRunnable implements Runnable {

    public final CropSourceLoader holder;

    public final Bitmap bitmap;

    public CropResultRunnable(CropSourceLoader holder, Bitmap bitmap) {
        this.holder = holder;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        holder.activity.cropImageView.setImageBitmap(bitmap);
    }
}
