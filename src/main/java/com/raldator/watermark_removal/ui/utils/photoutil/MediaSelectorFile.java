/*
 * Holds one media-store entry for the picker: name, path, size, dimensions, parent folder, video
 * duration and flags. It can be written to and rebuilt from a Parcel. Equality goes by path when
 * both paths are set, and otherwise by object identity.
 */
package com.raldator.watermark_removal.ui.utils.photoutil;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaSelectorFile implements Parcelable {
    public String displayName;
    public String path;
    public int size;
    public int width;
    public int height;
    public String folderName;
    public boolean selected;
    /**
     * Set only on the placeholder put at the head of the all-photos list, which has no path.
     */
    public boolean isAllHeader;
    public String folderPath;
    public boolean isVideo;
    public long duration;
    public long dateAdded;

    public MediaSelectorFile() {
    }

    /**
     * Two entries are equal when both paths are non-null and match. Otherwise super.equals
     * compares identity, so two entries with null paths are equal only when they are the same
     * object.
     */
    public boolean equals(Object other) {
        if (other != null && other instanceof MediaSelectorFile) {
            String otherPath = ((MediaSelectorFile)other).path;
            if (otherPath != null && this.path != null && otherPath.equals(this.path)) {
                return true;
            }
        }

        return super.equals(other);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(displayName);
        parcel.writeString(path);
        parcel.writeInt(size);
        parcel.writeInt(width);
        parcel.writeInt(height);
        parcel.writeString(folderName);
        parcel.writeString(folderPath);
        // Booleans travel as single bytes and are read back as "not zero".
        parcel.writeByte((byte) (selected ? 1 : 0));
        parcel.writeByte((byte) (isAllHeader ? 1 : 0));
        parcel.writeByte((byte) (isVideo ? 1 : 0));
        parcel.writeLong(duration);
        parcel.writeLong(dateAdded);
    }

    /**
     * The reads must follow writeToParcel's order exactly; moving one field in either method
     * shifts every field after it.
     */
    public MediaSelectorFile(Parcel in) {
        displayName = in.readString();
        path = in.readString();
        size = in.readInt();
        width = in.readInt();
        height = in.readInt();
        folderName = in.readString();
        folderPath = in.readString();
        selected = in.readByte() != 0;
        isAllHeader = in.readByte() != 0;
        isVideo = in.readByte() != 0;
        duration = in.readLong();
        dateAdded = in.readLong();
    }

    /**
     * Also used by MediaSelectorFolder to rebuild its files list from a Parcel.
     */
    public static final Creator<MediaSelectorFile> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel parcel) {
            return new MediaSelectorFile(parcel);
        }

        @Override
        public Object[] newArray(int i) {
            return new MediaSelectorFile[i];
        }
    };
}
