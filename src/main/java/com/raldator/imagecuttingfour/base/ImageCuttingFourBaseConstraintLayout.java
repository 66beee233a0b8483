/*
 * A base for compound views: the subclass names a layout, and the constructor inflates it with
 * this view as the parent. Its children can therefore be found by the time the subclass
 * constructor body runs.
 */
package com.raldator.imagecuttingfour.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * A compound view that inflates its own layout into itself.
 */
public abstract class ImageCuttingFourBaseConstraintLayout extends ConstraintLayout {

    public interface ClickHandler {
        void onClick(View view);
    }

    public ImageCuttingFourBaseConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // getLayout runs from the super constructor, before the subclass's own field initialisers,
        // so it must not read subclass fields.
        LayoutInflater.from(context).inflate(getLayout(), this);
    }

    @LayoutRes
    public abstract int getLayout();
}
