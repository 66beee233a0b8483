/*
 * Parcelable value for one image: its row id, display name and file path, all fixed at
 * construction.
 */
package com.raldator.imagecuttingfour.imagepicker.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Photo implements Parcelable {

  public final long   id;
  public final String name;
  public final String path;

  public Photo(long id, String name, String path) {
    this.id = id;
    this.name = name;
    this.path = path;
  }

  public String getPath() {
    return path;
  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * The order id, name, path must stay the same here and in Photo(Parcel), or a rebuilt Photo gets
   * its fields mixed up.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(this.id);
    dest.writeString(this.name);
    dest.writeString(this.path);
  }

  public Photo(Parcel in) {
    this.id = in.readLong();
    this.name = in.readString();
    this.path = in.readString();
  }

  public static final Creator<Photo> CREATOR = new Creator<Photo>() {
    @Override public Photo createFromParcel(Parcel source) {
      return new Photo(source);
    }

    @Override public Photo[] newArray(int size) {
      return new Photo[size];
    }
  };
}
