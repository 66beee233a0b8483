/*
 * Shows a finished cut image, using the file path from the "path" intent extra and loading it with
 * Glide over a full-screen background image with a transparent status bar. The base activity
 * supplies the layout through getBaseLayout and has the views wired in initBaseView. Each of the
 * two buttons closes the screen with its own result code.
 */
package com.raldator.imagecuttingfour.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import app.imagecut.picker.ViewUtils;
import com.blankj.utilcode.util.BarUtils;
import com.bumptech.glide.Glide;

public class CutPicDoneActivity extends BFYBaseActivity {
    public ImageView screenImage;
    public ImageView backButton;

    public ImageView showImage;
    public TextView finishButton;

    /**
     * Left empty: this screen needs no work before creation or layer display.
     */
    @Override
    public void onPrepareCreate() {

    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_cut_pic_done_image_cutting_four;
    }

    @Override
    public void initBaseView(@Nullable Bundle bundle) {
        BarUtils.transparentStatusBar(getWindow());
        finishButton = findViewById(R.id.finish);
        screenImage = findViewById(R.id.iv_screen);
        showImage = findViewById(R.id.iv_show);
        backButton = findViewById(R.id.back);

        Intent intent = getIntent();
        String path = intent.getStringExtra("path");

        ViewUtils.setFullScreenImage(this, screenImage);
        ViewUtils.setStatusBarPadding(backButton);

        Glide.with(this)
                .load(path)
                .into(showImage);
        // The finish button returns RESULT_CANCELED. A click that ViewUtils.isFastClick flags does
        // nothing.
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ViewUtils.isFastClick()) {
                    return;
                }
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        // The back button returns RESULT_FIRST_USER, which lets the caller tell a back press apart
        // from finishing.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ViewUtils.isFastClick()) {
                    return;
                }
                setResult(RESULT_FIRST_USER);
                finish();
            }
        });

    }

    @Override
    public void initAnylayerShow() {

    }
}
