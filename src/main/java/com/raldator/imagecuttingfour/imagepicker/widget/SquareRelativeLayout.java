/*
 * A RelativeLayout measured as a square whose side is the width it is offered. After inflation it
 * looks up its selection text and selection image children by id. setPhotoView puts a photo
 * beneath every other child.
 */
package com.raldator.imagecuttingfour.imagepicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldator.imagecuttingfour.ui.R;

public class SquareRelativeLayout extends RelativeLayout {
    public ImageView photoView;
    public TextView selectText;
    public ImageView selectImage;

    public SquareRelativeLayout(Context context) {
        super(context);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // These lookups find only children inflated from XML with these ids. Otherwise
        // findViewById returns null and the fields stay null.
        selectText = findViewById(R.id.tv_select);
        selectImage = findViewById(R.id.iv_select);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize(0, spec) returns the spec's size for EXACTLY and AT_MOST, but 0 for
        // UNSPECIFIED. An unconstrained width therefore yields a 0x0 square.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));

        // For example, a width spec of AT_MOST 360 becomes EXACTLY 360 for both sides, whatever
        // height was offered.
        int childWidthSize = getMeasuredWidth();
        // 高度和宽度一样
        heightMeasureSpec = widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setPhotoView(ImageView imageView) {
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        photoView = imageView;
        // Index 0 places the photo first in drawing order, so the selection views added from XML
        // draw on top of it.
        addView(imageView, 0, lp);
    }
}
