package com.raldator.time_watermarking_two.utils;

/**
 * One photo or video from the media store, or the camera entry at the head of 全部照片.
 */
public class MediaSelectorFile {
    /**
     * Marks the camera entry at the head of 全部照片 rather than a stored file.
     */
    public String fileName;//文件名称
    public String filePath;//文件路径
    public long addTime;
    public int fileSize;//文件大小
    public int width;//宽
    public int height;//高
    public String folderName;//文件夹名称
    public String folderPath;//文件夹父路径
    public boolean isVideo;//是否是视频
    public boolean isCamera;
    public long duration;
}
