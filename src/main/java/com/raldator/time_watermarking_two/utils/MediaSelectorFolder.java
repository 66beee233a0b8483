package com.raldator.time_watermarking_two.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * One folder of the album; two folders are the same when their paths are.
 */
public class MediaSelectorFolder {
    public String folderName;//文件夹名称
    public String folderPath;//文件夹路径
    public String coverPath;//封面
    public List<MediaSelectorFile> files = new ArrayList<>();
    public boolean isAllPhotos;
    public boolean isAllVideos;
    public boolean checked;//是否被选中

    @Override
    public boolean equals(Object o) {
        // Only folderPath counts, so folders with the same path are equal whatever their names,
        // covers or files; a null path equals only another null path.
        return o instanceof MediaSelectorFolder && Objects.equals(((MediaSelectorFolder) o).folderPath, folderPath);
    }

    @Override
    public int hashCode() {
        // Hashes the same path that equals compares, so equal folders land in the same hash
        // bucket.
        return Objects.hashCode(folderPath);
    }
}
