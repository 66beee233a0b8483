/*
 * Builds a new Matrix from the file's EXIF orientation and the front-camera flag.
 */
package app.watermark;

import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * The matrix that shows a captured photo upright: its EXIF rotation, mirrored for the front
 * camera.
 */
public class MatrixUtil {

    public static Matrix getPhotoMatrix(String path, boolean frontCamera) {
        Matrix matrix = new Matrix();
        int rotation = 0;
        try {
            // Only the three pure rotations map to an angle. Any other value, including the
            // mirrored ones, and any read error leave the angle at 0.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                rotation = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                rotation = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                rotation = 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        matrix.postRotate(rotation);
        if (frontCamera) {
            // Mirrors after rotating: ROTATE_90 with frontCamera gives a rotation of 90, then a
            // scale of x by -1.
            matrix.postScale(-1, 1);
        }
        return matrix;
    }
}
