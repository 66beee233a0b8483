/*
 * Shows the photo passed under IMG_PATH and opens the time selection dialog at once, and again
 * whenever the time selector is tapped; the back button closes the screen.
 */
package com.raldator.time_watermarking_two;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import app.gallery.LunarCalendarUtil;
import app.gallery.PressScaleListener;

/**
 * 时间选择页
 */
public class WatermarkingActivity extends BFYBaseActivity {
	/**
	 * Holds the same key that AllPhotosActivity puts the image path under, though initBaseView
	 * reads the literal string instead.
	 */
	public static String imagePathKey = "IMG_PATH";
	public ImageView backButton;
	public ImageView photoView;
	public TextView timeSelector;

	@Override
	public void onPrepareCreate() {

	}

	@Override
	public int getBaseLayout() {
		return R.layout.activity_watermarking_time_watermarking_two;
	}

	@Override
	public void initBaseView(Bundle savedInstanceState) {
		backButton = findViewById(R.id.iv_watermarking_back);
		photoView = findViewById(R.id.iv_watermarking_img);
		timeSelector = findViewById(R.id.tv_select_time);

		timeSelector.setOnTouchListener(new PressScaleListener());

		// The dialog opens as soon as the views are bound, before the image request is made.
		LunarCalendarUtil.showTimeSelectDialog(this);

		//获取传进来的图片地址
		String imagePath = getIntent().getStringExtra("IMG_PATH");
		//读取图片
		Glide.with(this).load(imagePath).apply(new RequestOptions().error(R.mipmap.ic_default_time_watermarking_two)).into(photoView);

		//返回
		backButton.setOnClickListener(this::closePage);
		//显示时限选择框
		timeSelector.setOnClickListener(this::showTimePicker);
	}

	@Override
	public void initAnylayerShow() {

	}

	private void closePage(View view) {
		if (LunarCalendarUtil.isFastDoubleClick()) {
			return;
		}
		finish();
	}

	//显示时间选择对话框
	private void showTimePicker(View view) {
		if (LunarCalendarUtil.isFastDoubleClick()) {
			return;
		}
		LunarCalendarUtil.showTimeSelectDialog(this);

	}
}
