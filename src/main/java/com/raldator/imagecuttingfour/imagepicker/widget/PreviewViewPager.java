/*
 * A ViewPager whose page swiping can be switched off and which never intercepts gestures that use
 * more than one finger. This leaves pinch zooming to the child views. It records the last
 * disallow-intercept request so multi-touch dispatch can briefly lift that request.
 */
package com.raldator.imagecuttingfour.imagepicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * 多指触摸时不拦截事件的 ViewPager，可关闭滑动。
 */
public class PreviewViewPager extends ViewPager {

    /**
     * When false, onInterceptTouchEvent always returns false.
     */
    public boolean scrollEnabled = true;

    /**
     * Mirrors the last value passed to requestDisallowInterceptTouchEvent. It is kept in step by
     * the override below.
     */
    public boolean disallowIntercept = false;

    public PreviewViewPager(@NonNull Context context) {
        this(context, null);
    }

    public PreviewViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration vc = ViewConfiguration.get(getContext());
        int mTouchSlop = vc.getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        // The disallow flag is cleared for this one dispatch and set again afterwards, so a
        // child's earlier request still holds for the events that follow.
        if (ev.getPointerCount() > 1 && disallowIntercept) {
            requestDisallowInterceptTouchEvent(false);
            boolean handled = super.dispatchTouchEvent(ev);
            requestDisallowInterceptTouchEvent(true);
            return handled;
        }
        //在eventView为多指，且需要阻止拦截该事件时，会调用上边两个代码行；

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // 以下是防止多点导致的崩溃
        if (scrollEnabled && event.getPointerCount() <= 1) {
            try {
                return super.onInterceptTouchEvent(event);
            } catch (IllegalArgumentException ex) {
                return false;
            }
        }
        return false;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // The request is stored before it is passed up, so dispatchTouchEvent can see it on the
        // next event.
        this.disallowIntercept = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

}
