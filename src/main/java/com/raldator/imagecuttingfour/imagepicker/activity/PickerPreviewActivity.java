/*
 * Builds the preview screen in code: a FrameLayout holding a full-size PicturePreviewPageView with
 * a plain View on top. The public fields expose these views for code outside this class. The root
 * doubles as backgroundView and the preview as contentView. topHidden and animating are flags kept
 * here for that code.
 */
package com.raldator.imagecuttingfour.imagepicker.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.raldator.imagecuttingfour.imagepicker.widget.PicturePreviewPageView;

/**
 * Shows a picked photo full screen (the picker's preview, which this app never opens).
 */
public class PickerPreviewActivity extends AppCompatActivity {
    public PicturePreviewPageView previewView;
    public View backgroundView;
    public View contentView;
    public View topBar;
    public boolean topHidden;
    public boolean animating;

    public static void setAnimating(PickerPreviewActivity activity, boolean animating) {
        // This only stores the flag; nothing in this class reads it.
        activity.animating = animating;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        backgroundView = root;
        previewView = new PicturePreviewPageView(this);
        root.addView(previewView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        contentView = previewView;
        topBar = new View(this);
        // The top bar is added last, so it draws above the preview.
        root.addView(topBar);
        setContentView(root);
    }
}
