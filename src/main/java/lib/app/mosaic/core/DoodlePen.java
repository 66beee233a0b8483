package lib.app.mosaic.core;

import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

/**
 * A pen adds its own settings to each stroke's paint and may draw helpers over the board.
 */
public interface DoodlePen {
    @NonNull
    DoodlePen copy();

    void drawHelpers(Canvas canvas, DoodleController controller);

    /**
     * Called for each stroke after the stroke's color has set up the paint.
     */
    void config(DoodleItem item, Paint paint);
}
