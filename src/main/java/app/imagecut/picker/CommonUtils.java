package app.imagecut.picker;

import com.blankj.utilcode.util.CloseUtils;

import java.io.Closeable;

public class CommonUtils {

    /** The 30 border colours, in swatch order; swatch 4 is white, the editor's default. */
    public static final int[] BORDER_COLORS = {
            0xFF000000, 0xFF333333, 0xFF666666, 0xFFCCCCCC, 0xFFFFFFFF, 0xFFFFE4E1,
            0xFFFFC0CB, 0xFFFF69B4, 0xFFE91E63, 0xFFF44336, 0xFFB71C1C, 0xFFFF5722,
            0xFFFF9800, 0xFFFFC107, 0xFFFEC451, 0xFFFFEB3B, 0xFFCDDC39, 0xFF8BC34A,
            0xFF4CAF50, 0xFF1B5E20, 0xFF009688, 0xFF00BCD4, 0xFF03A9F4, 0xFF2196F3,
            0xFF3F51B5, 0xFF0D47A1, 0xFF673AB7, 0xFF9C27B0, 0xFF795548, 0xFF607D8B
    };

    /**
     * The index must be 0 to 29; any other index throws ArrayIndexOutOfBoundsException.
     */
    public static int getBorderColor(int index) {
        return BORDER_COLORS[index];
    }

    /** The two styles: square corners and round corners. */
    public static String getStyleLabel(int index) {
        // Only 0 gives the square label; every other index, negatives too, gives the round one.
        return index == 0 ? "直角" : "圆角";
    }

    /**
     * Errors thrown while closing are swallowed rather than passed to the caller.
     */
    public static void close(Closeable closeable) {
        CloseUtils.closeIOQuietly(closeable);
    }
}
