/*
 * Base for views that fill themselves from a layout: the constructor inflates the subclass's
 * getLayout resource into this ConstraintLayout and then binds ButterKnife fields.
 */
package com.raldator.mosaic_character.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

public abstract class MosaicCharacterBaseConstraintLayout extends ConstraintLayout {

    public MosaicCharacterBaseConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // getLayout runs inside this super constructor, before subclass field initializers, so it
        // must not read instance fields; binding follows inflation so the views exist.
        LayoutInflater.from(context).inflate(getLayout(), this);
        ButterKnife.bind(this);
    }

    /**
     * 获取Layout文件Id
     *
     * @return ID
     */
    @LayoutRes
    public abstract int getLayout();
}
