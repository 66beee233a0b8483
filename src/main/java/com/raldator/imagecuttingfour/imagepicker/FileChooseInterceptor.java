package com.raldator.imagecuttingfour.imagepicker;

import android.app.Activity;
import android.os.Parcelable;

import java.util.ArrayList;

import app.imagecut.picker.CropStateHolder;

/**
 * Decides, before the picker returns, whether a choice is taken.
 */
public interface FileChooseInterceptor extends Parcelable {
    /**
     * Being Parcelable, an interceptor can be passed to the picker screens as an Intent extra.
     */
    boolean onFileChosen(Activity activity, ArrayList<String> selection, boolean isOriginalImage, int resultCode, CropStateHolder holder);
}
