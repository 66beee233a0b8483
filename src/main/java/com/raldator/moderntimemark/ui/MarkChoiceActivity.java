/*
 * Shows a two-column grid of watermark styles for the photo chosen on the previous screen. Ten
 * styles are created, indexed 0 to 9, and handed to ModernWatermarkAdapter. The activity
 * subscribes to EventBus while it lives and closes itself when a MessageEvent with code 4 arrives.
 * Unregistering in onDestroy ends that subscription.
 */
package com.raldator.moderntimemark.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import app.util.ViewUtils;
import app.watermark.common.util.MessageEvent;
import app.watermark2.WatermarkStyle;
import app.watermark2.ModernWatermarkAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MarkChoiceActivity extends BFYBaseActivity {
    public ImageView ivScreen;
    public RecyclerView rlWatermark;
    public ImageView ivBack;
    public ModernPhotoActivity.PhotoSelectListener eventListener;
    public List<WatermarkStyle> items = new ArrayList<>();

    @Override
    public int getBaseLayout() {
        return R.layout.activity_mark_choice_modern;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {

        ivScreen = findViewById(R.id.iv_screen);
        rlWatermark = findViewById(R.id.rl_watermark);
        ivBack = findViewById(R.id.iv_back);

        ViewUtils.setTopHeight(this, ivScreen);

        // The index passed to each WatermarkStyle is the only thing that tells the ten styles
        // apart here.
        for (int i = 0; i < 10; i++) {
            WatermarkStyle style = new WatermarkStyle(i);
            items.add(style);
        }
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        rlWatermark.setLayoutManager(layoutManager);
        ModernWatermarkAdapter watermarkAdapter = new ModernWatermarkAdapter(items, this);
        rlWatermark.setAdapter(watermarkAdapter);
        // The listener is stored only when this registration actually happens, and onMessageEvent
        // depends on it having been set.
        ModernPhotoActivity.PhotoSelectListener listener = this::handleEvent;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            this.eventListener = listener;
        }
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    private void handleEvent(MessageEvent wEvent) {
        if (wEvent.code == 4) {
            finish();
        }
    }

    /**
     * EventBus delivers the event on the main thread, and it is then passed to handleEvent through
     * eventListener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent watermarkEvent) {
        eventListener.onEvent(watermarkEvent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here keeps EventBus from delivering events to this activity after it has
        // been destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initAnylayerShow() {

    }

    @Override
    public void onPrepareCreate() {

    }

}
