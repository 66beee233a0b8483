/*
 * Shows one zoomable preview page: a FrameLayout holding a single SubsamplingScaleImageView that
 * fills it. Each constructor builds and attaches that view, and the page passes the maximum scale,
 * click listeners and image sources on to it. When the image reports its size, a tall, narrow
 * image is zoomed so its width matches the screen and it opens at its top edge.
 */
package com.raldator.imagecuttingfour.imagepicker.widget;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raldator.imagecuttingfour.imagepicker.widget.subsamplingview.SubsamplingScaleImageView;

import app.imagecut.picker.ImageSizeListener;
import com.davemorrissey.labs.subscaleview.ImageSource;
import app.imagecut.picker.ScreenUtils;

public class PicturePreviewPageView extends FrameLayout {
    public SubsamplingScaleImageView imageView;

    public PicturePreviewPageView(@NonNull Context context) {
        super(context);
        setupImageView(context);
    }

    public PicturePreviewPageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupImageView(context);
    }

    public PicturePreviewPageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupImageView(context);
    }

    /**
     * Every constructor calls this, so imageView is non-null once construction finishes. Calling
     * it again would add a second image view and replace the field.
     */
    public final void setupImageView(Context context) {
        imageView = new SubsamplingScaleImageView(context);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(imageView, lp);
        imageView.setOnImageEventListener(new ImageSizeListener() {
            @Override
            public void onImageSize(int w, int h) {
                SubsamplingScaleImageView view = imageView;
                // Integer division truncates the ratio. A 900x3000 image gives 3000/900 = 3 and is
                // zoomed, while 800x2300 gives 2 and keeps the default scale.
                if (h >= 1500) {//高度不小于1500的长图按屏幕宽度放大；
                    if (h / w >= 3) {//接着来判断比例；
                        int screenWidth = ScreenUtils.screenSize.x;
                        // With a 1080-pixel screen and w = 900, the scale is 1080/900 = 1.2, so
                        // the image's width spans the screen.
                        float scale = screenWidth / (float) w;
                        // A center y of 0 pins the view to the top of the long image instead of
                        // its middle.
                        view.setScaleAndCenter(scale, new PointF(screenWidth / 2, 0));
                        // A double tap then zooms back to the same width-filling scale rather than
                        // the library default.
                        view.setDoubleTapZoomScale(scale);
                    }
                }
            }
        });
    }

    public SubsamplingScaleImageView getOriginImageView() {
        return imageView;
    }

    public void setMaxScale(float maxScale){
        imageView.setMaxScale(maxScale);
    }

    /**
     * Clicks are routed to the inner image view, because the image view covers the whole frame.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        imageView.setOnClickListener(l);
    }

    public void setOriginImage(ImageSource imageSource) {
        imageView.setImage(imageSource);
    }
}
