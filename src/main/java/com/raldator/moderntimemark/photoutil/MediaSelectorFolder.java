/*
 * Groups picker images under one folder entry with a name, path, cover image path and file list,
 * plus flags that mark the synthetic all-photos and all-videos folders. The path acts as the
 * folder's identity in equals, which is how a folder list locates an existing folder. The whole
 * structure, including the nested files, can be written to and rebuilt from a Parcel.
 */
package com.raldator.moderntimemark.photoutil;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class MediaSelectorFolder implements Parcelable {
    public String name;
    public String path;
    public String coverPath;
    /**
     * The list starts empty so callers can add files directly. The Parcel constructor replaces it
     * with a newly created list.
     */
    public List<MediaSelectorFile> files = new ArrayList<>();
    public boolean isAllPhotos;
    public boolean isAllVideos;

    public MediaSelectorFolder() {
    }

    public MediaSelectorFolder(Parcel in) {
        name = in.readString();
        path = in.readString();
        // This pairs with writeTypedList in writeToParcel, and each element is rebuilt through
        // MediaSelectorFile.CREATOR.
        files = in.createTypedArrayList(MediaSelectorFile.CREATOR);
        isAllPhotos = in.readByte() != 0;
        coverPath = in.readString();
        isAllVideos = in.readByte() != 0;
    }

    @Override
    public boolean equals(Object obj) {
        // A folder whose own path is null is never equal to anything, not even itself.
        if (null == obj || null == path) {
            return false;
        } else if (obj instanceof MediaSelectorFolder) {
            MediaSelectorFolder otherFolder = (MediaSelectorFolder) obj;
            // A folder with a null path on the other side yields false here, because
            // String.equals(null) is false.
            return path.equals(otherFolder.path);
        } else {
            return super.equals(obj);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
        dest.writeTypedList(files);
        dest.writeByte((byte) (isAllPhotos ? 1 : 0));
        dest.writeString(coverPath);
        dest.writeByte((byte) (isAllVideos ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MediaSelectorFolder> CREATOR = new Creator<MediaSelectorFolder>() {
        @Override
        public MediaSelectorFolder createFromParcel(Parcel in) {
            return new MediaSelectorFolder(in);
        }

        @Override
        public MediaSelectorFolder[] newArray(int size) {
            return new MediaSelectorFolder[size];
        }
    };
}
