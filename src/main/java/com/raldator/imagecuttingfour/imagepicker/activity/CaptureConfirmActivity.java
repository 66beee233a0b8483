/*
 * Builds a bare confirm screen in code: three text buttons in a LinearLayout, each given a
 * listener made with this activity. What keep, retake and cancel do lies in those listener
 * classes.
 */
package com.raldator.imagecuttingfour.imagepicker.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.imagecut.picker.CaptureConfirmAcceptListener;
import app.imagecut.picker.CaptureConfirmCancelListener;
import app.imagecut.picker.CaptureConfirmRetakeListener;

/**
 * Asks whether to keep a photo just taken: keep, retake or cancel.
 */
public class CaptureConfirmActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No orientation is set, so the buttons sit side by side, the LinearLayout default.
        LinearLayout buttons = new LinearLayout(this);
        buttons.addView(button("使用", new CaptureConfirmAcceptListener(this)));
        buttons.addView(button("重拍", new CaptureConfirmRetakeListener(this)));
        buttons.addView(button("取消", new CaptureConfirmCancelListener(this)));
        setContentView(buttons);
    }

    private TextView button(String text, android.view.View.OnClickListener listener) {
        TextView button = new TextView(this);
        button.setText(text);
        // The padding is in raw pixels, so the buttons' size changes with screen density.
        button.setPadding(32, 32, 32, 32);
        button.setOnClickListener(listener);
        return button;
    }
}
