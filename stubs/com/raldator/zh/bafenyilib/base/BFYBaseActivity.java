package com.raldator.zh.bafenyilib.base;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for the maker's base library activity (not served by any registry): it runs
 * onPrepareCreate, sets the layout from getBaseLayout, hands over to initBaseView, then
 * initAnylayerShow.
 */
public abstract class BFYBaseActivity extends AppCompatActivity {

    public abstract void onPrepareCreate();

    public abstract int getBaseLayout();

    public abstract void initBaseView(Bundle savedInstanceState);

    public void initAnylayerShow() {
    }

    /**
     * The maker's swipe-back gesture is not part of this stand-in: its switch is kept, and moves
     * nothing.
     */
    public static class SwipeBackLayout {
        public boolean enableGesture = true;

        public void setEnableGesture(boolean enable) {
            enableGesture = enable;
        }
    }

    private final SwipeBackLayout swipeBackLayout = new SwipeBackLayout();

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    public void setSwipeBackEnable(boolean enable) {
        swipeBackLayout.setEnableGesture(enable);
    }

    /**
     * Light status bar icons, for a dark page.
     */
    public void setBarForWhite() {
        getWindow().getDecorView().setSystemUiVisibility(0);
    }

    /**
     * Dark status bar icons, for a light page.
     */
    public void setBarForBlack() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onPrepareCreate();
        setContentView(getBaseLayout());
        initBaseView(savedInstanceState);
        initAnylayerShow();
    }
}
