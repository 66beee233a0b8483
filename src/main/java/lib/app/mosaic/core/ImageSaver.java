package lib.app.mosaic.core;

import android.content.Context;

import java.io.File;

/**
 * Where a picture is saved, and for whom.
 */
public class ImageSaver {

    /**
     * Hears of a finished save.
     */
    public interface Callback {
    }

    public final Context context;
    public final String dir;
    public long startTime;

    public ImageSaver(Context context, String dir) {
        this.context = context;
        this.dir = dir;
        // Creates the folder and any missing parents. The result is not checked, so a folder that
        // cannot be made fails only at a later write.
        new File(dir).mkdirs();
    }
}
