/*
 * Result screen that shows the PNG bytes the edit screen left in AppUtils.buffer, sizing its
 * container to the image's aspect ratio before Glide loads the bytes into the photo view. Back
 * closes only this screen, while home also posts a type 90 event that the edit screen answers by
 * closing itself. It registers no handler of its own, so the base class's finishOnEvent applies.
 */
package com.raldator.watermark_removal.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import app.watermark.ui.AppUtils;
import app.watermark.ui.TypedData;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import org.greenrobot.eventbus.EventBus;

public class SaveActivity extends BaseActivity {

    public byte[] imageBytes;
    public ImageView analyzedImage;
    public ConstraintLayout root;
    public Bitmap bitmap;
    public ImageView photoImage;
    public ImageView backImage;

    public ImageView homeImage;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_watermark_removal_save;
    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public void initAnylayerShow() {

    }

    private void onBackClick(View view) {
        finish();
    }

    public final void onHomeClick(View view) {
        
        // Every subscriber receives this event, including this screen, whose default handler
        // ignores type 90.
        EventBus.getDefault().post(new TypedData(90,null));
        finish();
    }

    public final void bindClickListeners() {
        backImage.setOnClickListener((view) -> {
            onBackClick(view);
        });


        homeImage.setOnClickListener((view) -> {
            onHomeClick(view);
        });
    }


    @Override
    public void initViews(Bundle savedInstanceState) {

        analyzedImage = findViewById(R.id.iv_screen);

        photoImage = findViewById(R.id.iv_photo);
        backImage = findViewById(R.id.iv_back);
        TextView title = findViewById(R.id.tv_title);
        homeImage = findViewById(R.id.iv_home);
        root = findViewById(R.id.csl_background);
        AppUtils.adjustViewHeight(this, analyzedImage);


        AppUtils.setTouchScaleEffect(this, backImage);
        AppUtils.setTouchScaleEffect(this, homeImage);


        String savePath = AppUtils.getStoragePath() + "/waterCamera/share2.png";
        // shareKey's initializer runs during construction, before initViews, so this appends the
        // stored intoRoad value to firstSave; a stored abc would give firstSaveabc.
        shareKey = shareKey + PreferenceUtil.getString("intoRoad", "");

        // The buffer is read once and cleared, so the bytes are not kept there after this screen
        // takes them; a missing buffer or undecodable bytes leave the views empty.
        imageBytes = AppUtils.buffer;
        AppUtils.buffer = null;
        if (imageBytes != null && (bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length)) != null) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) root.getLayoutParams();
            if (bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                // A 1080 x 1920 image gives the ratio string 1080:1920.
                params.dimensionRatio = bitmap.getWidth() + ":" + bitmap.getHeight();
            }
            root.setLayoutParams(params);

            Glide.with(this)//展示大图
                    .load(imageBytes)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(photoImage);
        }

        bindClickListeners();
    }
    public String shareKey = "firstSave";


}
