package com.vr9.cv62.tvl.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import app.gallery.PressScaleListener;

/**
 * Tab fragments inflate getLayoutId, bind their views, then finish in finishCreateView.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Static, so shared by all fragments: a tap in one counts against a tap in any other.
     */
    public static long lastClickTime = 0L;

    public abstract int getLayoutId();

    public abstract void finishCreateView(Bundle savedInstanceState);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binding comes before finishCreateView, which may use the bound fields.
        ButterKnife.bind(this, view);
        finishCreateView(savedInstanceState);
        return view;
    }

    /**
     * Gives the view the height of the status bar.
     */
    public void setStatusHeight(View view) {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Height 0 when the platform has no such dimension.
        view.getLayoutParams().height = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        view.requestLayout();
    }

    /**
     * The view shrinks a little while pressed.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void addScaleTouch2(View view) {
        view.setOnTouchListener(new PressScaleListener());
    }

    /**
     * True for a second tap within 500 ms of the last one that passed.
     */
    public static synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        // abs also treats a clock set back by under 500 ms as a fast click.
        if (Math.abs(time - lastClickTime) < 500) {
            return true;
        }
        // Blocked taps do not move the mark, so with steady rapid tapping one tap in each 500 ms
        // passes.
        lastClickTime = time;
        return false;
    }
}
