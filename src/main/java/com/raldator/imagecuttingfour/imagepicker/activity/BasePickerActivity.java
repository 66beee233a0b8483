package com.raldator.imagecuttingfour.imagepicker.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.imagecut.picker.ScreenUtils;

/**
 * The picker screens: their layout, and the screen's measures the grid is sized from.
 */
public abstract class BasePickerActivity extends AppCompatActivity {

    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Screen measures are read before setContentView, so views inflated from the layout can
        // size themselves from them.
        ScreenUtils.init(this);
        setContentView(getLayoutId());
    }
}
