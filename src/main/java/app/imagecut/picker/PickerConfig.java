package app.imagecut.picker;

import java.util.ArrayList;

/**
 * What the photo picker is opened with: the image loader, the pick type and where the chosen paths
 * go.
 */
public class PickerConfig {
    /**
     * These are static fields, so only one picker setup exists at a time, and a second init
     * replaces the first.
     */
    public static ImageLoaderConfig config;
    public static int pickType;
    public static ResultCallback resultCallback;

    public interface ResultCallback {
        void onResult(ArrayList<String> paths);
    }

    public static void init(ImageLoaderConfig config) {
        PickerConfig.config = config;
    }
}
