/*
 * Shows the chosen photo under a WatermarkingView overlay whose time text comes from the time
 * extra, and lets a seek bar set the overlay's opacity. The image container's aspect ratio is set
 * from the photo's decoded dimensions, so the overlay sits over the picture's own shape. Saving
 * snapshots the container as a PNG in external storage and announces the file to the media
 * scanner.
 */
package com.raldator.time_watermarking_two;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldator.time_watermarking_two.view.WatermarkingView;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import app.gallery.LunarCalendarUtil;
import app.gallery.PressScaleDelayListener;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 结果页
 */
public class ResultActivity extends BFYBaseActivity {

	public TextView saveButton;
	public TextView backButton;
	public ImageView resultImage;
	public ConstraintLayout imageContainer;
	public WatermarkingView watermarkView;
	public SeekBar transparencySeekBar;
	public String imagePath;

	@Override
	public void onPrepareCreate() {

	}

	@Override
	public int getBaseLayout() {
		return R.layout.activity_result_time_watermarking_two;
	}

	@Override
	public void initBaseView(Bundle savedInstanceState) {
		saveButton = findViewById(R.id.tv_save_to_album);
		backButton = findViewById(R.id.tv_back_to_home);
		resultImage = findViewById(R.id.iv_result_img);
		imageContainer = findViewById(R.id.csl_result_img);
		watermarkView = findViewById(R.id.watermarkingView);
		transparencySeekBar = findViewById(R.id.sb_transparency);

		saveButton.setOnTouchListener(new PressScaleDelayListener());
		backButton.setOnTouchListener(new PressScaleDelayListener());

		//获取时间拆分开来设置，方便转换
		String[] times = getIntent().getStringExtra("time").split("-");
		watermarkView.timeText.setText(watermarkView.getResources().getString(R.string.watermarking_time,
				times[0],
				times[1],
				times[2],
				times[3],
				times[4]
		) + " ");

		//获取到图片地址，用来读取图片
		imagePath = getIntent().getStringExtra("imgPath");
		Log.e("imgPath", imagePath);
		//读取图片，用来显示
		Glide.with(this).load(imagePath).apply(new RequestOptions().error(R.mipmap.ic_default_time_watermarking_two)).into(resultImage);

		//返回首页
		backButton.setOnClickListener(this::closePage);
		saveButton.setOnClickListener(this::saveImage);
		// The overlay starts at 0.8 opacity; the seek bar then divides progress by 255, so 204
		// gives 0.8 and 255 gives full opacity.
		watermarkView.setAlpha(0.8f);

		transparencySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				watermarkView.setAlpha((float) progress / 255);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});

		ImageUtils.getBitmap(new File(imagePath));
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		// The decode fills options.outWidth and outHeight; a 4000 by 3000 photo yields the ratio
		// 4000:3000, which the container then keeps.
		BitmapFactory.decodeFile(imagePath, options);
		//设置限制宽高比
		ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) imageContainer.getLayoutParams();
		params.dimensionRatio = options.outWidth + ":" + options.outHeight;
		Log.e("xca13", "dimensionRatio: \"" + options.outWidth + ":" + options.outHeight + "\"");
		imageContainer.setLayoutParams(params);

	}

	@Override
	public void initAnylayerShow() {

	}


	//保存图片到相册
	private void saveImage(View view) {
		// The saved image is a snapshot of imageContainer, so it holds the photo and the watermark
		// at their on-screen size; repeated fast taps are dropped first.
		if (LunarCalendarUtil.isFastDoubleClick()) {
			return;
		}
		/**
		 * 取出需要保存的图，保存出去，并刷新系统相册
		 */
		Bitmap bitmap = ImageUtils.view2Bitmap(imageContainer); //获取截图，参数填要截取的图

		//保存图片其实就是先创建一个相关信息的文件，然后把Bitmap的文件流数据放进去
		String bitmapPath = System.currentTimeMillis() + ".png"; //设置文件名字
		// Files go into a shard directory at the external storage root and are named by the
		// current time in milliseconds plus .png.
		String SavePath;
		//判断是否有SD卡存在
		SavePath = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? Environment.getExternalStorageDirectory().getPath() + File.separator : "sdcard unable!";
		SavePath = SavePath + "shard";
		Log.e("asdzxc", "SavePath: " + SavePath);

		try {
			File filePath = new File(SavePath);
			String path = SavePath + "/" + bitmapPath;
			File file = new File(path);
			// The directory is created on the first save, and the file is created before the
			// stream opens.
			if (!filePath.exists()) {
				filePath.mkdirs();
			}
			if (!file.exists()) {
				file.createNewFile();
			}
			//把文件流放去文件中
			FileOutputStream fos = new FileOutputStream(file);
			// PNG is lossless, so the quality argument of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
			//刷新相册
			Uri uri = Uri.parse("file://" + path);
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
			sendBroadcast(intent);
			Log.e("oaxic", "zaiuxhbcas");
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.showShort("保存失败");
			return;
		}

		ToastUtils.showShort("保存成功");
	}

	private void closePage(View view) {
		if (LunarCalendarUtil.isFastDoubleClick()) {
			return;
		}
		finish();
	}
}
