package lib.base.image.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

public class ImageUtil {

    /**
     * The picture at the path, or null when there is none or it cannot be read.
     */
    public static Bitmap decodeBitmap(String path) {
        // A null path never reaches the decoder. A file that cannot be decoded also gives null.
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    /**
     * What the view shows at its current size, or null before it has one.
     */
    public static Bitmap viewToBitmap(View view) {
        // Checked first, because Bitmap.createBitmap throws on a zero width or height.
        if (view.getWidth() == 0 || view.getHeight() == 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
