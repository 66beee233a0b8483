/*
 * Holds one image entry for the photo picker: its name, path, size and dimensions, its parent
 * folder, dates, and the selected, all-photos-placeholder and cropped flags. Instances are filled
 * field by field from a media query. They can cross a Parcel boundary, where the Parcel
 * constructor and writeToParcel must agree on field order. Equality is based on the path, which
 * lets list lookups find the same file again.
 */
package com.raldator.moderntimemark.photoutil;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaSelectorFile implements Parcelable {
    public String displayName; //MediaStore.Images.ImageColumns.DISPLAY_NAME
    public String path; //MediaStore.Images.ImageColumns.DATA
    public int size; //MediaStore.Images.ImageColumns.SIZE
    public int width;  //MediaStore.Images.ImageColumns.WIDTH
    public int height; //MediaStore.Images.ImageColumns.HEIGHT
    public String parentName; //相册父文件夹名
    public String parentPath; //相册父文件夹路径
    public long dateTaken;
    public long dateAdded; //MediaStore.Images.ImageColumns.DATE_ADDED
    public boolean selected;
    public boolean isAllPhotosItem;
    public boolean cropped;

    public MediaSelectorFile() {

    }

    /**
     * Two entries are equal when both paths are non-null and equal, for example two objects that
     * both hold "/a/x.jpg". In every other case this falls back to Object identity, so entries
     * with null paths match only themselves.
     */
    @Override
    public boolean equals(Object obj) {
        if (null != obj && obj instanceof MediaSelectorFile) {
            String otherPath = ((MediaSelectorFile)obj).path;

            if (null != otherPath && null != this.path && otherPath.equals(this.path)) {
                return true;
            }
        }

        return super.equals(obj);
    }

    /**
     * The order here differs from the declaration order: the three boolean flags come before the
     * two longs, mirroring writeToParcel.
     */
    public MediaSelectorFile(Parcel in) {
        displayName = in.readString();
        path = in.readString();
        size = in.readInt();
        width = in.readInt();
        height = in.readInt();
        parentName = in.readString();
        parentPath = in.readString();
        selected = in.readByte() != 0;
        isAllPhotosItem = in.readByte() != 0;
        cropped = in.readByte() != 0;
        dateTaken = in.readLong();
        dateAdded = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(displayName);
        dest.writeString(path);
        dest.writeInt(size);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(parentName);
        dest.writeString(parentPath);
        // Booleans are stored as one byte, 1 or 0, and any non-zero byte reads back as true.
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeByte((byte) (isAllPhotosItem ? 1 : 0));
        dest.writeByte((byte) (cropped ? 1 : 0));
        dest.writeLong(dateTaken);
        dest.writeLong(dateAdded);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MediaSelectorFile> CREATOR = new Creator<MediaSelectorFile>() {
        @Override
        public MediaSelectorFile createFromParcel(Parcel in) {
            return new MediaSelectorFile(in);
        }

        @Override
        public MediaSelectorFile[] newArray(int size) {
            return new MediaSelectorFile[size];
        }
    };
}
