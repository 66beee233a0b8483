package com.raldator.field_watermark.utils.photoutil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A folder of the album with its files; two folders are the same when their paths are.
 */
public class MediaSelectorFolder {
    public String name;
    public String path;
    public String coverPath;
    public List<MediaSelectorFile> files = new ArrayList<>();
    public boolean isAllPhotos;
    public boolean isAllVideos;

    @Override
    public boolean equals(Object o) {
        return o instanceof MediaSelectorFolder && Objects.equals(path, ((MediaSelectorFolder) o).path);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(path);
    }
}
