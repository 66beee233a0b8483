package app.imagecut.picker;

import java.util.List;

/**
 * The chosen photos, as the strip of thumbnails shows them.
 */
public interface PhotoListSource {
    /**
     * This is a raw List, so callers cast the elements themselves.
     */
    List getPaths();

    void removeAt(int index);
}
