package com.yalantis.ucrop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Part of the uCrop stand-in (uCrop is not on Maven Central): the crop window's frame and grid,
 * which this app switches off and draws itself.
 */
public class OverlayView extends View {
    public boolean showCropFrame = true, showCropGrid = true;

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stored; uCrop draws the frame when set.
     */
    public void setShowCropFrame(boolean show) {
        showCropFrame = show;
    }

    public void setShowCropGrid(boolean show) {
        showCropGrid = show;
    }
}
