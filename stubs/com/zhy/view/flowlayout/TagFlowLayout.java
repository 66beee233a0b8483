package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the flow layout library's TagFlowLayout (not served by Maven Central); the code
 * only looks it up.
 */
public class TagFlowLayout extends FrameLayout {
    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
