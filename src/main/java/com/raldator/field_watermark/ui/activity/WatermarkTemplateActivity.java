/*
 * Presents twelve watermark template thumbnails and a close button, each with its own click
 * listener that receives this activity. A press animation is added to every thumbnail. When a
 * screen started with request code 158 returns result 111 with data, this activity builds a result
 * intent carrying the returned "path" extra. It then sets result 111 and finishes.
 */
package com.raldator.field_watermark.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.raldator.field_watermark.ui.R;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import app.watermark.CloseTemplateClickListener;
import app.watermark.TemplateEditClickListener;
import app.watermark.TemplateItem10ClickListener;
import app.watermark.TemplateItem11Listener;
import app.watermark.TemplateItem12Listener;
import app.watermark.TemplateItem2ClickListener;
import app.watermark.TemplateItem3ClickListener;
import app.watermark.TemplateItem6ClickListener;
import app.watermark.TemplateItem7Listener;
import app.watermark.TemplateItem8Listener;
import app.watermark.ViewUtils;
import app.watermark.WatermarkTemplateClickListener;
import app.watermark.WatermarkTemplateClickListener5;
import app.watermark.WatermarkTemplateClickListener9;

public class WatermarkTemplateActivity extends BFYBaseActivity {
    public ImageView ivScreen;//屏幕适配
    public ImageView ivClose;//关闭

    /**
     * Each field maps to view iv_item_N of the same number and gets the listener set for that
     * number in initBaseView.
     */
    public ImageView ivItem1;
    public ImageView ivItem2;
    public ImageView ivItem3;
    public ImageView ivItem4;
    public ImageView ivItem5;
    public ImageView ivItem6;
    public ImageView ivItem7;
    public ImageView ivItem8;
    public ImageView ivItem9;
    public ImageView ivItem10;
    public ImageView ivItem11;
    public ImageView ivItem12;

    @Override
    public int getBaseLayout() {
        return R.layout.activity_template_watermark;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        ivScreen = findViewById(R.id.iv_screen);
        ivClose = findViewById(R.id.iv_close);
        TextView titleText = findViewById(R.id.tv_get_title);
        ivItem1 = findViewById(R.id.iv_item_1);
        ivItem2 = findViewById(R.id.iv_item_2);
        ivItem3 = findViewById(R.id.iv_item_3);
        ivItem4 = findViewById(R.id.iv_item_4);
        ivItem5 = findViewById(R.id.iv_item_5);
        ivItem6 = findViewById(R.id.iv_item_6);
        ivItem7 = findViewById(R.id.iv_item_7);
        ivItem8 = findViewById(R.id.iv_item_8);
        ivItem9 = findViewById(R.id.iv_item_9);
        ivItem10 = findViewById(R.id.iv_item_10);
        ivItem11 = findViewById(R.id.iv_item_11);
        ivItem12 = findViewById(R.id.iv_item_12);

        // ivScreen is sized by ViewUtils.setTopHeight before listeners are attached.
        ViewUtils.setTopHeight(this, ivScreen);


        // The view-to-listener pairing here is the only place that decides which behaviour each
        // thumbnail triggers, so moving an id or listener class changes what that thumbnail does.
        ivClose.setOnClickListener(new CloseTemplateClickListener(this));
        ivItem1.setOnClickListener(new TemplateEditClickListener(this));
        ivItem2.setOnClickListener(new TemplateItem2ClickListener(this));
        ivItem3.setOnClickListener(new TemplateItem3ClickListener(this));
        ivItem4.setOnClickListener(new WatermarkTemplateClickListener(this));
        ivItem5.setOnClickListener(new WatermarkTemplateClickListener5(this));
        ivItem6.setOnClickListener(new TemplateItem6ClickListener(this));
        ivItem7.setOnClickListener(new TemplateItem7Listener(this));
        ivItem8.setOnClickListener(new TemplateItem8Listener(this));
        ivItem9.setOnClickListener(new WatermarkTemplateClickListener9(this));
        ivItem10.setOnClickListener(new TemplateItem10ClickListener(this));
        ivItem11.setOnClickListener(new TemplateItem11Listener(this));
        ivItem12.setOnClickListener(new TemplateItem12Listener(this));

        // All twelve thumbnails get the same press animation; the close button is not included.
        ViewUtils.addPressAnimation(ivItem1);
        ViewUtils.addPressAnimation(ivItem2);
        ViewUtils.addPressAnimation(ivItem3);
        ViewUtils.addPressAnimation(ivItem4);
        ViewUtils.addPressAnimation(ivItem5);
        ViewUtils.addPressAnimation(ivItem6);
        ViewUtils.addPressAnimation(ivItem7);
        ViewUtils.addPressAnimation(ivItem8);
        ViewUtils.addPressAnimation(ivItem9);
        ViewUtils.addPressAnimation(ivItem10);
        ViewUtils.addPressAnimation(ivItem11);
        ViewUtils.addPressAnimation(ivItem12);
    }

    @Override
    public void onPrepareCreate() {}

    @Override
    public void initAnylayerShow() {}

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results arriving while the activity is already finishing are ignored, so finish and
        // setResult are not repeated.
        if (isFinishing()) return;
        // Only the pair 158 and 111 with a non-null intent is forwarded; any other code, or a
        // missing intent, leaves this activity open and sets no result.
        if (requestCode == 158 && resultCode == 111) {
            if (data != null) {
                Intent intent = new Intent();
                // The outgoing result keeps code 111. The path is copied from the returned
                // intent's "path" extra into this new intent under the same key, and then finish
                // is called.
                setResult(111, intent);
                intent.putExtra("path", data.getStringExtra("path"));
                finish();
            }
        }
    }
}
