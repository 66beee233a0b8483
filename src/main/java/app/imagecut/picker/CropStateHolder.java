package app.imagecut.picker;

import java.util.ArrayList;

/**
 * The screen that takes a chosen selection as its result.
 */
public interface CropStateHolder {
    /**
     * Receives the selection together with the original-image flag and a result code.
     */
    void saveResult(ArrayList<String> selection, boolean isOriginalImage, int resultCode);
}
