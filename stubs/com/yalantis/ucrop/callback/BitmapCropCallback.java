package com.yalantis.ucrop.callback;

import android.net.Uri;

import androidx.annotation.NonNull;

/**
 * Part of the uCrop stand-in (uCrop is not on Maven Central).
 */
public interface BitmapCropCallback {
    void onBitmapCropped(@NonNull Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight);

    void onCropFailure(@NonNull Throwable t);
}
