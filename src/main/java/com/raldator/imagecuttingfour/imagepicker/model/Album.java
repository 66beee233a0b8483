/*
 * Holds one image bucket as a parcelable value: its bucket id, row id, display name, photo count
 * and cover image path. fromCursor builds it from a media query row. Parcel transfer writes and
 * reads the five fields in one fixed order. The photo count is the only field that can change
 * after construction, through incrementPhotoCount. A bucket id equal to ALL_ALBUM_ID marks the
 * combined album instead of a real bucket.
 */
package com.raldator.imagecuttingfour.imagepicker.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import androidx.annotation.StringRes;

import com.raldator.imagecuttingfour.ui.R;

public class Album implements Parcelable {

  /**
   * Sentinel bucket id "-1", compared by value in isAllAlbum.
   */
  public static final String ALL_ALBUM_ID = String.valueOf(-1);
  @StringRes
  public static final int ALBUM_NAME_RES = R.string.system_album_image_cutting;

  public final String bucketId;
  public final long   id;
  public final String name;
  public long   photoCount;
  public final String coverPath;

  public Album(String bucketId, long id, String name, long photoCount, String coverPath) {
    this.bucketId = bucketId;
    this.id = id;
    this.name = name;
    this.photoCount = photoCount;
    this.coverPath = coverPath;
  }

  /**
   * The photo count is read from column position 4 rather than by name, so the query's projection
   * must put the count in that slot; the other four columns are found by name.
   */
  public static Album fromCursor(Cursor cursor) {
    return new Album(cursor.getString(cursor.getColumnIndex("bucket_id")),
        cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID)),
        cursor.getString(cursor.getColumnIndex("bucket_display_name")), cursor.getLong(4),
        cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
  }

  public long getPhotoCount() {
    return photoCount;
  }

  public String getCoverPath() {
    return coverPath;
  }

  public String getName() {
    return name;
  }

  public String getBucketId() {
    return bucketId;
  }

  public boolean isAllAlbum() {
    return ALL_ALBUM_ID.equals(bucketId);
  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * The write order here must match the read order in Album(Parcel), or the restored fields come
   * back shifted.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.bucketId);
    dest.writeLong(this.id);
    dest.writeString(this.name);
    dest.writeLong(this.photoCount);
    dest.writeString(this.coverPath);
  }

  public void incrementPhotoCount() {
    this.photoCount += 1;
  }

  /**
   * Reads in the same order writeToParcel wrote: bucketId, id, name, photoCount, coverPath.
   */
  public Album(Parcel in) {
    this.bucketId = in.readString();
    this.id = in.readLong();
    this.name = in.readString();
    this.photoCount = in.readLong();
    this.coverPath = in.readString();
  }

  public static final Creator<Album> CREATOR = new Creator<Album>() {
    @Override public Album createFromParcel(Parcel source) {
      return new Album(source);
    }

    @Override public Album[] newArray(int size) {
      return new Album[size];
    }
  };
}
