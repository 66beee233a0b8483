package lib.app.mosaic.core;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Hears of the board's saved picture.
 */
public interface DoodleListener {
    /**
     * The bitmap may be null; the controller and the callback never are.
     */
    void onSaved(@NonNull DoodleController controller, @Nullable Bitmap bitmap, @NonNull Runnable callback);
}
