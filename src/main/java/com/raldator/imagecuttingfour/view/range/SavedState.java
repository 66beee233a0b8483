/*
 * Carries a range view's saved state (min and max values, position, segment count, offset and
 * padding) through a Parcel along with the superclass state. writeToParcel writes the fields and
 * the private Parcel constructor reads them back, with CREATOR routing restoration to that
 * constructor.
 */
package com.raldator.imagecuttingfour.view.range;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public class SavedState extends View.BaseSavedState {
    public float minValue;
    public float maxValue;
    public float position;
    public int segmentCount;
    public float offset;
    public float padding;

    public SavedState(Parcelable superState) {
        super(superState);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass state goes first, so super(in) in the Parcel constructor has to consume
        // it before any of these fields are read.
        super.writeToParcel(dest, flags);
        dest.writeFloat(this.minValue);
        dest.writeFloat(this.maxValue);
        dest.writeFloat(this.position);
        dest.writeInt(this.segmentCount);
        dest.writeFloat(this.offset);
        dest.writeFloat(this.padding);
    }

    /**
     * This CREATOR hides the one inherited from BaseSavedState, so unparcelling builds this
     * subclass rather than the base type.
     */
    @SuppressWarnings("hiding")
    public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
        @Override
        public SavedState createFromParcel(Parcel in) {
            return new SavedState(in);
        }

        @Override
        public SavedState[] newArray(int size) {
            return new SavedState[size];
        }
    };

    /**
     * Reads must follow the exact order and types used in writeToParcel: four floats, then the
     * int, then two floats. Any mismatch shifts every later value.
     */
    private SavedState(Parcel in) {
        super(in);
        this.minValue = in.readFloat();
        this.maxValue = in.readFloat();
        this.position = in.readFloat();
        this.segmentCount = in.readInt();
        this.offset = in.readFloat();
        this.padding = in.readFloat();
    }
}
