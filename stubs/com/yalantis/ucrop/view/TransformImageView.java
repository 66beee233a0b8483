package com.yalantis.ucrop.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * Part of the uCrop stand-in (uCrop is not on Maven Central): an image view that reports its load.
 */
public class TransformImageView extends AppCompatImageView {

    public interface TransformImageListener {
        void onLoadComplete();

        void onLoadFailure(@NonNull Exception e);

        void onRotate(float currentAngle);

        void onScale(float currentScale);
    }

    protected TransformImageListener transformImageListener;

    public TransformImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTransformImageListener(TransformImageListener listener) {
        transformImageListener = listener;
    }
}
