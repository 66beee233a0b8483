/*
 * Mutable holder for a single bitmap, which stays null until assigned.
 */
package app.imagecut.picker;

import android.graphics.Bitmap;

public class CropPiece {
    public Bitmap bitmap = null;
}
