package com.raldator.field_watermark.utils.photoutil;

/**
 * One picture or video of the album, as the photo picker reads it from the media store.
 */
public class MediaSelectorFile {
    public String name;
    public String path;
    public long dateAdded;
    public int size;
    public int width;
    public int height;
    public String folderName;
    public String folderPath;
    public boolean isVideo;
    public long duration;
    public boolean isPlaceholder;
}
