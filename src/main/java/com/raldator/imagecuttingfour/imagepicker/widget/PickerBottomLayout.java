package com.raldator.imagecuttingfour.imagepicker.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.imagecut.picker.AlbumPickerLoader;

/**
 * The picker's bottom bar: the pick button's text, or how many photos are chosen.
 */
public class PickerBottomLayout extends AppCompatTextView {
    public AlbumPickerLoader pickerHelper;
    public int customPickTextRes;

    public PickerBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCustomPickText(int textRes) {
        customPickTextRes = textRes;
        // 0 means no custom text. It is stored, and the shown text is left as it was.
        if (textRes != 0) setText(textRes);
    }

    public void setPickerHelper(AlbumPickerLoader pickerHelper) {
        this.pickerHelper = pickerHelper;
    }

    /** With no text the bar falls back to the pick button's text. */
    public void setBottomText(String text) {
        if (text != null) {
            setText(text);
        } else if (customPickTextRes != 0) {
            setText(customPickTextRes);
        }
    }
}
