/*
 * Turns vertical drags into a resizable top panel by changing the panel's layout height instead of
 * scrolling content. Once attached, adjustLayout sets the panel to 152dp and the main area below
 * it to the root height, less any notch. onInterceptTouchEvent records where a drag starts and
 * sorts the panel into default (0), in between (1) or collapsed (2). onTouchEvent then resizes the
 * panel by half the finger distance and, on release, animates it to full height, 152dp or zero.
 * Each height change goes to the listener, which is cast to PickerScrollListener, and titleView
 * and recyclerView must be set before drags arrive.
 */
package com.raldator.imagecuttingfour.imagepicker.util;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldator.imagecuttingfour.imagepicker.activity.BasePickerActivity;
import com.raldator.imagecuttingfour.imagepicker.activity.PhotoPickerActivity.PickerScrollListener;

import com.blankj.utilcode.util.SizeUtils;
import com.smarx.notchlib.NotchScreenManager;

public class PickerNestedScrollView extends LinearLayout {

    public ConstraintLayout panel;
    public float touchStartY; //触摸起始点Y轴
    public int state;//0为面板默认高度，1为其他高度，2为面板完全收起
    public TextView                titleView;
    public PickerRecycleView       recyclerView;
    public OnScrollChangedListener scrollChangedListener;

    public PickerNestedScrollView(Context context) {
        this(context, null);
    }

    public PickerNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // adjustLayout is handed the root view and copies its height, so it is run through
        // SizeUtils instead of directly here.
        SizeUtils.forceGetViewSize(getRootView(), this::adjustLayout);
    }

    /**
     * Expects child 0 to be a LinearLayout holding a ConstraintLayout panel at index 0 and a
     * RelativeLayout main area at index 1; any other structure fails on the casts.
     */
    private void adjustLayout(View rootView) {
        LinearLayout tempContainer = (LinearLayout) this.getChildAt(0);
        panel = (ConstraintLayout) tempContainer.getChildAt(0);
        RelativeLayout mainLayout = (RelativeLayout) tempContainer.getChildAt(1);
        ViewGroup.LayoutParams panelLayoutParams = panel.getLayoutParams();
        panelLayoutParams.height = SizeUtils.dp2px(152);
        panel.setLayoutParams(panelLayoutParams);
        // Resets any scroll offset so the resized layout starts at the top.
        this.scrollTo(0, 0);
        ViewGroup.LayoutParams mainLayoutParams = mainLayout.getLayoutParams();
        mainLayoutParams.height = rootView.getHeight();
        mainLayout.setLayoutParams(mainLayoutParams);
        // 有刘海时减去刘海区域的高度
        NotchScreenManager.getInstance().getNotchInfo((BasePickerActivity) getContext(), result -> {
            if (result.hasNotch && result.notchRects.size() > 0) {
                // Only the first notch rectangle is used; its bottom edge is subtracted from the
                // root height, reusing the same LayoutParams object set just above.
                mainLayoutParams.height = rootView.getHeight() - result.notchRects.get(0).bottom;
                mainLayout.setLayoutParams(mainLayoutParams);
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Until adjustLayout has run there is no panel, so touches are handled as a plain
        // LinearLayout.
        if (panel == null) {
            return super.onInterceptTouchEvent(ev);
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchStartY = ev.getY();//记录起始Y坐标
            //根据顶部状态判断是否接下来是折叠还是下拉
            if (panel.getHeight() == SizeUtils.dp2px(152)) {
                state = 0;
            } else if (panel.getHeight() == 0) {
                state = 2;
            } else {
                state = 1;
            }
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // 获取点击区域，TextView的位置和大小
            int[] location = new int[2];
            titleView.getLocationOnScreen(location);
            int left = location[0];
            int top = location[1];
            // 触摸点在标题上时不拦截
            if (ev.getRawX() >= left && ev.getRawX() <= left + titleView.getWidth() && ev.getRawY() >= top && ev.getRawY() <= top + titleView.getHeight()) {
                return false;
            }
            // In state 0 any vertical movement is taken over so the panel resizes; in state 2 only
            // a downward drag while the list sits at its top is taken, so upward drags keep
            // scrolling the list. State 1 falls through to the default.
            switch (state) {
                case 0:
                    return ev.getY() - touchStartY != 0;
                case 2:
                    return recyclerView.computeVerticalScrollOffset() == 0 && ev.getY() - touchStartY > 0;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (scrollChangedListener != null) {
                    // The height passed on is the panel's current laid-out height, read before the
                    // new LayoutParams below take effect.
                    int height = panel.getHeight();
                    ((PickerScrollListener) scrollChangedListener).onPanelHeightChanged(height);
                }
                if(state==0) {
                    ViewGroup.LayoutParams layoutParams;
                    layoutParams = panel.getLayoutParams();
                    // Half the drag is added to 152dp: at density 3, 152dp is 456px, so a 200px
                    // downward drag gives 556px, and a 1000px upward drag gives -44, clamped to 0.
                    layoutParams.height = (int) (SizeUtils.dp2px(152) + (event.getY() - touchStartY) * 0.5);
                    if (layoutParams.height <= 0) {
                        layoutParams.height = 0;
                    }
                    panel.setLayoutParams(layoutParams);
                }else if(state==1){
                    return false;
                }else{
                    ViewGroup.LayoutParams layoutParams;
                    layoutParams = panel.getLayoutParams();
                    // From collapsed the panel grows from zero by half the drag, so only downward
                    // drags open it.
                    layoutParams.height = (int) (0+(event.getY() - touchStartY) * 0.5);
                    if (layoutParams.height <= 0) {
                        layoutParams.height = 0;
                    }
                    panel.setLayoutParams(layoutParams);
                }
                break;
            case MotionEvent.ACTION_UP:
                if(state==0){
                    // At density 3 a 640px panel is 213dp, 61dp over 152, so it opens fully; 440px
                    // is 16px under 456px, above the -20 pixel bound, so it snaps back to 152dp;
                    // 430px is 26px under, so it collapses. The lower bound is in pixels, not dp.
                    if(SizeUtils.px2dp(panel.getHeight())-152>50){
                        animateHeight(panel.getHeight(), getHeight());
                    }else if(SizeUtils.px2dp(panel.getHeight())-152<=50&&panel.getHeight()-SizeUtils.dp2px(152)>-20){
                        animateHeight(panel.getHeight(), SizeUtils.dp2px(152));
                    }else{
                        animateHeight(panel.getHeight(), 0);
                    }
                }else if(state==2){
                    // From collapsed: 50dp or less closes again, over 50dp up to 152dp settles at
                    // 152dp, and anything taller opens to this view's full height.
                    if(SizeUtils.px2dp(panel.getHeight())>50&&SizeUtils.px2dp(panel.getHeight())<=152){
                        animateHeight(panel.getHeight(), SizeUtils.dp2px(152));
                    }else if(SizeUtils.px2dp(panel.getHeight())<=50){
                        animateHeight(panel.getHeight(), 0);
                    }else{
                        animateHeight(panel.getHeight(), getHeight());
                    }
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    public final void animateHeight(int from, int to) {
        // Nested scrolling stays off for the whole animation and is turned back on in
        // onAnimationEnd.
        setNestedScrollingEnabled(false);

        // The target is listed twice, so the height reaches it at the halfway point and holds
        // there for the rest of the 500ms.
        ValueAnimator animator = ValueAnimator.ofInt(from, to, to);
        animator.addUpdateListener(this::onHeightAnimated);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setNestedScrollingEnabled(true);
                // The bottom background is hidden when the listener's alpha is below 1; otherwise
                // it shows only if at least one photo is selected.
                if (scrollChangedListener != null) {
                    if (((PickerScrollListener) scrollChangedListener).getAlpha() < 1) {
                        ((PickerScrollListener) scrollChangedListener).setBottomBackgroundListener(View.GONE);
                    } else {
                        ((PickerScrollListener) scrollChangedListener).setBottomBackgroundListener(((PickerScrollListener) scrollChangedListener).getSelectPhotoNum() > 0 ? View.VISIBLE : View.GONE);
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setDuration(500);
        animator.start();
    }

    /**
     * Applies each animated value as the panel's layout height and reports the panel's current
     * height to the listener.
     */
    private void onHeightAnimated(ValueAnimator animator) {
        int animatedValue = (int) animator.getAnimatedValue();
        ViewGroup.LayoutParams params = panel.getLayoutParams();
        params.height = animatedValue;
        panel.setLayoutParams(params);
        if (scrollChangedListener != null) {
            int height = panel.getHeight();
            ((PickerScrollListener) scrollChangedListener).onPanelHeightChanged(height);
        }
    }

    /**
     * Only targets 1 and 0 animate, and both start from an assumed height rather than the panel's
     * actual one; any other value does nothing.
     */
    public void snapToState(int targetState) {
        switch (targetState) {
            case 1:
                animateHeight(SizeUtils.dp2px(152), getHeight());
                break;
            case 0:
                animateHeight(getHeight(), SizeUtils.dp2px(152));
                break;
        }
    }

    /**
     * Implementations must also be PickerScrollListener, since every callback in this class casts
     * to it.
     */
    public interface OnScrollChangedListener {
        void onScrollChanged(int scrollY);
    }

    public void setIScrollChanged(OnScrollChangedListener onScrollChangedListener) {
        this.scrollChangedListener = onScrollChangedListener;
    }

    public void setPickerRecycleView(PickerRecycleView recyclerView1) {
        this.recyclerView = recyclerView1;
    }

    public void setTv_title(TextView titleView) {
        this.titleView = titleView;
    }
}
