package com.raldator.imagecuttingfour.imagepicker.widget.subsamplingview;

import android.content.Context;

import app.imagecut.picker.ImageSizeListener;

/**
 * The served subsampling image view, telling its listener the picture's size once it is ready.
 */
public class SubsamplingScaleImageView extends com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView {

    public SubsamplingScaleImageView(Context context) {
        super(context);
    }

    public void setOnImageEventListener(ImageSizeListener listener) {
        setOnImageEventListener(new DefaultOnImageEventListener() {
            @Override
            public void onReady() {
                // The source size is known only once the picture is ready, so it is reported from
                // onReady.
                listener.onImageSize(getSWidth(), getSHeight());
            }
        });
    }
}
