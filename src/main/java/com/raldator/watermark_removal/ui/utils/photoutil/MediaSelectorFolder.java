/*
 * Groups picker entries under one directory path, or under a synthetic all-photos or all-videos
 * folder marked by flags, with a cover image path. Equality by path lets the loader find an
 * existing folder for a directory through contains and indexOf. The folder can be written to a
 * Parcel together with its files.
 */
package com.raldator.watermark_removal.ui.utils.photoutil;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class MediaSelectorFolder implements Parcelable {
    public String name;
    public String path;
    /**
     * Starts empty so callers can add files at once without a null check; the Parcel constructor
     * replaces it with the list read back.
     */
    public List<MediaSelectorFile> files = new ArrayList<>();
    public boolean isAllFolder;
    public String coverPath;
    public boolean isVideoFolder;

    public MediaSelectorFolder() {
    }

    /**
     * Matches folders by path alone. A folder whose path is null equals nothing, not even itself,
     * so contains and indexOf never find it.
     */
    public boolean equals(Object other) {
        if (other != null && this.path != null) {
            return !(other instanceof MediaSelectorFolder) ? super.equals(other) : this.path.equals(((MediaSelectorFolder)other).path);
        } else {
            return false;
        }
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeString(path);
        // Pairs with createTypedArrayList in the Parcel constructor, which rebuilds each entry
        // through MediaSelectorFile.CREATOR.
        parcel.writeTypedList(files);
        parcel.writeByte((byte) (isAllFolder ? 1 : 0));
        parcel.writeString(coverPath);
        parcel.writeByte((byte) (isVideoFolder ? 1 : 0));
    }

    public MediaSelectorFolder(Parcel in) {
        name = in.readString();
        path = in.readString();
        files = in.createTypedArrayList(MediaSelectorFile.CREATOR);
        isAllFolder = in.readByte() != 0;
        coverPath = in.readString();
        isVideoFolder = in.readByte() != 0;
    }

    public static final Creator<MediaSelectorFolder> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel parcel) {
            return new MediaSelectorFolder(parcel);
        }

        @Override
        public Object[] newArray(int i) {
            return new MediaSelectorFolder[i];
        }
    };
}
