package app.imagecut.picker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;

public class ImageUtils {

    /**
     * The picture at the path, read at most 2048 px on its longer side; the crop file is made ready
     * for the result.
     */
    public static Bitmap decodeSampled(String path, File cropFile) throws IOException {
        // The crop file is created if it is missing. A failed creation throws before any decoding
        // starts.
        if (!cropFile.exists() && !cropFile.createNewFile()) throw new IOException("cannot create " + cropFile);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size into outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The sample size doubles until the longer side fits 2048. For example, 5000 px gives 2
        // (2500, still too big) and then 4 (1250).
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 2048) options.inSampleSize *= 2;
        options.inJustDecodeBounds = false;
        // decodeFile returns null when the file cannot be decoded.
        return BitmapFactory.decodeFile(path, options);
    }

    public static int withAlpha(int color, float alpha) {
        return ColorHelper.applyAlpha(color, alpha);
    }
}
