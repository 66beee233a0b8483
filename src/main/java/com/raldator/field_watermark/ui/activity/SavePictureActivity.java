/*
 * Shows a finished watermark photo with share buttons and an optional link image. initBaseView
 * binds the views and reads the "intoRoad" preference to build the url and saveTag keys and to
 * pick the title. The image arrives as bytes left in the static ViewUtils.pendingBytes slot. Those
 * bytes set photoView's aspect ratio and are then loaded into it by Glide. The remote
 * "savePhotoUrl" setting is parsed into savePhotoConfig, and every click listener is given the
 * activity so it can read these public fields.
 */
package com.raldator.field_watermark.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldator.field_watermark.ui.R;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.watermark.FinishClickListener;
import app.watermark.MessageEvent;
import app.watermark.QqShareClickListener;
import app.watermark.ResizeImageRunnable;
import app.watermark.SavePictureCloseListener;
import app.watermark.SharePictureClickListener;
import app.watermark.UrlButtonListener;
import app.watermark.ViewUtils;
import app.watermark.WeChatMomentsShareClickListener;
import app.watermark.WeChatFriendShareClickListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class SavePictureActivity extends BFYBaseActivity {
    public ImageView screenView;
    public ImageView photoView;
    public TextView titleView;
    public ImageView urlPhotoView;
    public ConstraintLayout shareLayout;
    public TextView moreShareView;
    public TextView weixinShareView;
    public TextView qqShareView;
    public TextView weixinFriendShareView;
    public ImageView backgroundView;
    public Bitmap bitmap;
    public String picturePath = "";
    public String saveTag = "firstSave";
    public String[] savePhotoConfig;
    public String url = "";
    public TextView homeButton;
    public byte[] imageBytes;

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public void initAnylayerShow() {

    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_save_picture_watermark;
    }

    @Override
    public void initBaseView(Bundle bundle) {
        screenView = findViewById(R.id.iv_screen);
        photoView = findViewById(R.id.iv_photo);
        shareLayout = findViewById(R.id.cl_share);
        titleView = findViewById(R.id.tv_title);
        homeButton = findViewById(R.id.iv_home);
        urlPhotoView = findViewById(R.id.iv_url_photo);
        moreShareView = findViewById(R.id.tv_more_share);
        weixinShareView = findViewById(R.id.tv_weixin_share);
        weixinFriendShareView = findViewById(R.id.tv_weixin_friend_share);
        qqShareView = findViewById(R.id.tv_qq_share);
        screenView = findViewById(R.id.iv_screen);
        backgroundView = findViewById(R.id.iv_bg);

        ViewUtils.setTopHeight(this, screenView);
        ViewUtils.addTouchScaleEffect(homeButton);
        ViewUtils.addPressAnimation(urlPhotoView);

        // 添加按压动画效果
        ViewUtils.addPressAnimation(moreShareView);
        ViewUtils.addPressAnimation(weixinShareView);
        ViewUtils.addPressAnimation(weixinFriendShareView);
        ViewUtils.addPressAnimation(qqShareView);
        // Key built from the entry route, e.g. intoRoad "four" gives "urlfour"; with no stored
        // route it is just "url".
        url = "url" + PreferenceUtil.getString("intoRoad", "");

        if (PreferenceUtil.getString("intoRoad", "").equals("four")) {
            titleView.setText("打卡完成");
        }

        // 获取传递的图片路径
        Intent intent = getIntent();
        // Null when the caller put no "path1" extra; here it is only logged.
        picturePath = intent.getStringExtra("path1");
        Log.e("111", "initBaseView: " + picturePath);
        // 设置保存标记
        saveTag = saveTag + PreferenceUtil.getString("intoRoad", "");

        // 获取存储的图片数据并显示
        imageBytes = ViewUtils.pendingBytes;
        // Clearing the static slot after taking the array hands it to this instance, so a later
        // reader gets null unless new bytes are stored first.
        ViewUtils.pendingBytes = null;

        if (imageBytes != null) {
            // decodeByteArray returns null for bytes that are not a decodable image; then no ratio
            // is set and nothing is loaded.
            bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
            if (bitmap != null) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) photoView.getLayoutParams();
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                if (width > 0 && height > 0) {
                    // ConstraintLayout ratio string "W:H", e.g. a 1080x1920 bitmap gives
                    // "1080:1920", so photoView keeps the picture's proportions; zero sizes leave
                    // the layout ratio unchanged.
                    params.dimensionRatio = width + ":" + height;
                }
                // Reassigning the params applies the changed ratio and requests a new layout.
                photoView.setLayoutParams(params);
                // Posted to the view's queue so the runnable runs after this method returns and
                // the new ratio has been queued for layout.
                photoView.post(new ResizeImageRunnable(this));
                // The same bytes feed Glide; skipMemoryCache(true) keeps them out of the memory
                // cache, while DiskCacheStrategy.ALL caches on disk.
                Glide.with(this).load(imageBytes).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).into(photoView);
            }
        }

        // 显示分享布局
        shareLayout.setVisibility(View.VISIBLE);

        // 获取保存页图片链接配置
        String downloadBtnSettings = BFYConfig.getOtherParamsForKey("savePhotoUrl", "");
        // Fallback values (open flag, png, url) used when the setting lacks "open" or fails to
        // parse.
        String[] defaultConfig = {"off", "xxx", "aa"};
        // A cheap substring test before parsing; any setting containing "open" is parsed as JSON.
        // If a later key is missing, getString throws and entries already read keep their new
        // values while the rest stay at their defaults.
        if (downloadBtnSettings.contains("open")) {
            try {
                JSONObject settingsJson = new JSONObject(downloadBtnSettings);
                defaultConfig[0] = settingsJson.getString("open");
                defaultConfig[1] = settingsJson.getString("png");
                defaultConfig[2] = settingsJson.getString("url");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        savePhotoConfig = defaultConfig;

        // 隐藏链接图片按钮
        urlPhotoView.setVisibility(View.GONE);

        // 设置按钮点击事件
        findViewById(R.id.iv_back).setOnClickListener(new FinishClickListener(this));
        // Listeners take the activity so they can reach its views, path and config fields.
        findViewById(R.id.iv_home).setOnClickListener(new SavePictureCloseListener(this));
        urlPhotoView.setOnClickListener(new UrlButtonListener(this));
        moreShareView.setOnClickListener(new SharePictureClickListener(this));
        qqShareView.setOnClickListener(new QqShareClickListener(this));
        weixinShareView.setOnClickListener(new WeChatFriendShareClickListener(this));
        weixinFriendShareView.setOnClickListener(new WeChatMomentsShareClickListener(this));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        throw null;
    }
}
