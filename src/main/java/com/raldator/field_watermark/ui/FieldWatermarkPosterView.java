/*
 * A constraint-layout poster view that only supplies its layout resource; the base class uses it.
 */
package com.raldator.field_watermark.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raldator.field_watermark.R;
import com.raldator.mosaic_character.base.MosaicCharacterBaseConstraintLayout;

public class FieldWatermarkPosterView extends MosaicCharacterBaseConstraintLayout {
    public FieldWatermarkPosterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayout() {
        // Inflated layout for this poster.
        return R.layout.activity_field_watermark_view;
    }
}
