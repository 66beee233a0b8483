/*
 * Parcelable group of MediaSelectorFile entries that share one folder path, with a cover image
 * path and flags for the all-photos and all-videos groups. Folders compare by folderPath, which
 * the album loader relies on with contains and indexOf to find an existing group.
 */
package com.raldator.mosaic_character.photoutil;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class MediaSelectorFolder implements Parcelable {
    public String folderName; //文件夹名称
    public String folderPath;//文件夹路径
    public List<MediaSelectorFile> files = new ArrayList<>();
    public boolean isAllPhotos;
    public boolean isAllVideos;
    public String coverPath;

    public MediaSelectorFolder() {
    }

    @Override
    public boolean equals(Object o) {
        // A null folderPath on this side makes the result false before the type check, even when o
        // is this object.
        if (o == null || folderPath == null)
            return false;
        if (o instanceof MediaSelectorFolder)
            return folderPath.equals(((MediaSelectorFolder) o).folderPath);
        else
            return super.equals(o);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(folderName);
        parcel.writeString(folderPath);
        // writeTypedList writes each file through its own writeToParcel; coverPath sits between
        // the two flags, so reading must keep that order.
        parcel.writeTypedList(files);
        parcel.writeByte((byte) (isAllPhotos ? 1 : 0));
        parcel.writeString(coverPath);
        parcel.writeByte((byte) (isAllVideos ? 1 : 0));
    }

    public MediaSelectorFolder(Parcel parcel) {
        folderName = parcel.readString();
        folderPath = parcel.readString();
        // Rebuilds the list with MediaSelectorFile.CREATOR, replacing the empty list from the
        // field initializer.
        files = parcel.createTypedArrayList(MediaSelectorFile.CREATOR);
        isAllPhotos = parcel.readByte() != 0;
        coverPath = parcel.readString();
        isAllVideos = parcel.readByte() != 0;
    }

    public static final Creator<MediaSelectorFolder> CREATOR = new Creator<MediaSelectorFolder>() {
        @Override
        public MediaSelectorFolder createFromParcel(Parcel parcel) {
            return new MediaSelectorFolder(parcel);
        }

        @Override
        public MediaSelectorFolder[] newArray(int i) {
            return new MediaSelectorFolder[i];
        }
    };
}
