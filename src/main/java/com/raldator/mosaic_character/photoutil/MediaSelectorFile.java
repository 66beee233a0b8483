/*
 * Parcelable record for one gallery entry: its name, path, size, dimensions, parent folder,
 * selection and header flags, and timestamps. The album screen fills it from a MediaStore cursor
 * and groups it into MediaSelectorFolder lists, where equality by file path lets lookups match
 * entries for the same file.
 */
package com.raldator.mosaic_character.photoutil;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaSelectorFile implements Parcelable {
    public String fileName;//文件名称
    public String filePath;//文件路径
    public int fileSize;//文件大小
    public int width;//宽
    public int height;//高
    public String folderName;//文件夹名称
    public String folderPath;//文件夹父路径
    public boolean checked;//是否被选中
    /**
     * Marks the path-less placeholder that the album loader puts at the start of the all-photos
     * list.
     */
    public boolean isHeader;
    public boolean isVideo;//是否是视频
    public long lastModified;
    public long dateAdded;

    public MediaSelectorFile() {
    }

    @Override
    public boolean equals(Object o) {
        // && binds tighter than ||, so this is true when both paths are non-null and equal, or
        // otherwise only when o is this same object; entries with null paths equal only
        // themselves.
        return o != null && o instanceof MediaSelectorFile && filePath != null
                && ((MediaSelectorFile) o).filePath != null
                && ((MediaSelectorFile) o).filePath.equals(filePath) || super.equals(o);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Field order here must match the Parcel constructor exactly; booleans go out as one byte
        // each, 1 or 0.
        parcel.writeString(fileName);
        parcel.writeString(filePath);
        parcel.writeInt(fileSize);
        parcel.writeInt(width);
        parcel.writeInt(height);
        parcel.writeString(folderName);
        parcel.writeString(folderPath);
        parcel.writeByte((byte) (checked ? 1 : 0));
        parcel.writeByte((byte) (isHeader ? 1 : 0));
        parcel.writeByte((byte) (isVideo ? 1 : 0));
        parcel.writeLong(lastModified);
        parcel.writeLong(dateAdded);
    }

    /**
     * Reads back in the order writeToParcel wrote, and any nonzero byte counts as true.
     */
    public MediaSelectorFile(Parcel parcel) {
        fileName = parcel.readString();
        filePath = parcel.readString();
        fileSize = parcel.readInt();
        width = parcel.readInt();
        height = parcel.readInt();
        folderName = parcel.readString();
        folderPath = parcel.readString();
        checked = parcel.readByte() != 0;
        isHeader = parcel.readByte() != 0;
        isVideo = parcel.readByte() != 0;
        lastModified = parcel.readLong();
        dateAdded = parcel.readLong();
    }

    public static final Creator<MediaSelectorFile> CREATOR = new Creator<MediaSelectorFile>() {
        @Override
        public MediaSelectorFile createFromParcel(Parcel parcel) {
            return new MediaSelectorFile(parcel);
        }

        @Override
        public MediaSelectorFile[] newArray(int i) {
            return new MediaSelectorFile[i];
        }
    };
}
