/*
 * Shows each page of a chosen PDF with a diagonal text watermark over it and writes a watermarked
 * copy to the watermark folder. initView renders every page to a bitmap on a worker thread.
 * Message 1 on the main-thread handler then builds the default watermark and the preview adapter.
 * The title editor replaces the shared watermark bitmap that both the adapter and savePdf read.
 * savePdf merges each page with that bitmap into a new PdfDocument, picks an unused file name,
 * records the file in the database and reports back through message 2 or 3, each of which closes
 * the saving dialog.
 */
package com.raldator.module_pdf_watermark.ui;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.pdf.watermark.FileUtils;
import app.pdf.watermark.SelectionListener;
import app.pdf.watermark.WatermarkPreviewAdapter;
import app.pdf.watermark.model.PageBitmap;
import app.pdf.watermark.model.SaveNameInfo;

import com.raldator.module_pdf_watermark.ui.bean.PDFWatermarkFileInfo;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;

import app.storage.DataManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class AddWatermarkActivity extends BaseActivity {

	public RecyclerView recyclerView;
	public   RelativeLayout bottomLayout;
	public   ImageView backButton;
	public   TextView saveButton;
	/**
	 * Starts as the source document from the "scannerDoc" extra; savePdfInfo later rewrites it in
	 * place to describe the saved copy, so message 2 passes the new file name.
	 */
	public PDFWatermarkFileInfo fileInfo;
	
	/**
	 * Filled on the load thread and read by the adapter and savePdf; the adapter gets it only in
	 * message 1, after loading has ended.
	 */
	public ArrayList<PageBitmap> pages=new ArrayList<>();

	@Override
	public int getLayoutId() {
		return R.layout.activity_module_pdf_watermark_add_watermark;
	}

	/**
	 * Shared by the preview adapter and savePdf; null until message 1, and null whenever
	 * createWatermarkBitmap hits OutOfMemoryError.
	 */
	public Bitmap watermarkBitmap=null;

	@SuppressLint("HandlerLeak")
	public Handler handler =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what==1){
				// The default text is drawn for a 720 by 1080 portrait area and later stretched
				// over each page by mergeBitmaps.
				watermarkBitmap=   createWatermarkBitmap(AddWatermarkActivity.this,  "侵权必究",720,1080,true);
				adapter = new WatermarkPreviewAdapter(AddWatermarkActivity.this, pages, new SelectionListener() {
					@Override
					public void onSelected(boolean hasSelected) {

					}
				},watermarkBitmap);

				recyclerView.setAdapter(adapter);
				// Message 1 is also sent when loading failed or found no pages, so the loading
				// dialog still closes.
				if (dialogLayer!=null &&dialogLayer.isShow()){
					dialogLayer.dismiss();
				}
			}else if (msg.what==2){
				if (dialogLayer!=null &&dialogLayer.isShow()){
					dialogLayer.dismiss();
				}
				Intent intent=new Intent(AddWatermarkActivity.this, SaveSuccessActivity.class);
				Log.e("2009", "handleMessage: "+ fileInfo.getFileName() );
				// By now fileInfo names the new watermarked file, not the source.
				intent.putExtra("fileName", fileInfo.getFileName());
				intent.putExtra("type", 2);
				// The result returns in onActivityResult, which may close this screen as well.
				startActivityForResult(intent,defaultCode);

			}else if (msg.what==3){
				// A failed write leaves the editor open and says so.
				if (dialogLayer!=null &&dialogLayer.isShow()){
					dialogLayer.dismiss();
				}
				ToastUtils.showShort("保存失败");
			}

		}
	};
	@Override
	public void initView(Bundle savedInstanceState) {

		FileUtils.bindKeyboardHeight(this,findViewById(R.id.iv_screen));

		recyclerView= findViewById(R.id.rc_pdf);
		bottomLayout= findViewById(R.id.rl_add_bottom);
		backButton= findViewById(R.id.ivPageBack);
		saveButton= findViewById(R.id.tvSave);
		bindClickListeners();
		// Without the document there is nothing to render, so the screen closes before any thread
		// starts.
		fileInfo= getIntent().getParcelableExtra("scannerDoc");
		if (fileInfo==null){
			finish();
			return;
		}
		showLoadingDialog();
		new Thread(){
			@Override
			public void run() {
				super.run();
				File file = new File(fileInfo.getFilePath());
				if (file.exists()){//判断文件是否存在
					try {
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
							// PdfRenderer needs API 21; below it the list stays empty and the
							// preview shows no pages.
							PdfRenderer pdfRenderer=new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));  //获取PDF
							int size=pdfRenderer.getPageCount();
							Log.e("test_sign","图片de 张数： "+size);
							for (int i = 0; i < size; i++) {
								PdfRenderer.Page page = pdfRenderer.openPage(i);  //打开PDF
								// densityDpi/256 is integer division, so the scale is a whole
								// number: 480 dpi gives 1 and a 612-point page becomes 612 px
								// wide; it is at least 1, so no density gives a zero width.
								int w  =  page.getWidth()*Math.max(1, getResources().getDisplayMetrics().densityDpi/256);
								int h  = page.getHeight()*Math.max(1, getResources().getDisplayMetrics().densityDpi/256);
								Bitmap  backgroundCanvas = Bitmap.createBitmap(w,  h, Bitmap.Config.ARGB_8888);
								Canvas canvas = new Canvas(backgroundCanvas);
								canvas.drawColor(Color.WHITE);
								canvas.drawBitmap(backgroundCanvas, 0, 0, null);
								// FOR_PRINT mode renders the page into the white bitmap, scaled to
								// fill the w by h rectangle.
								page.render(backgroundCanvas, new Rect(0, 0,w,h), null, PdfRenderer.Page.RENDER_MODE_FOR_PRINT);
								PageBitmap pageBitmap =new PageBitmap();
								pageBitmap.setBitmap(backgroundCanvas);
								pages.add(pageBitmap);
								// Each page is closed before the next openPage, because
								// PdfRenderer allows only one open page at a time.
								page.close();
							}
							pdfRenderer.close();

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					Log.e("2009", "onItemClick: "+pages.size() );
				}
				// Sent whether or not the file existed or rendering threw, so the UI always leaves
				// the loading state.
				handler.sendEmptyMessage(1);
			}
		}.start();
	}
	public WatermarkPreviewAdapter adapter;


	public final void bindClickListeners() {
		bottomLayout.setOnClickListener(v -> onEditClick(v));

		backButton.setOnClickListener(v -> onBackClick(v));

		saveButton.setOnClickListener(v -> savePdf(v));
	}

	private void onBackClick(View v) {
		finish();
	}

	private void onEditClick(View v) {
		showTitleEditor();
	}
	public final static int defaultCode=0;

	public final void showTitleEditor() {
		// Bottom sheet with a title field. The keyboard opens on show and closes on dismiss.
		// ivDismiss closes the sheet, the clear icon empties the field, and ivSure applies the
		// text.
		AnyLayer.with(this)
				.contentView(R.layout.dialog_module_pdf_watermark_editor_title)
				.gravity(Gravity.BOTTOM)
				.cancelableOnTouchOutside(false)
				.backgroundResource(R.color.color_000000_80)
				.cancelableOnTouchOutside(false)
				.contentAnim(new LayerManager. IAnim() {
					@Override
					public Animator inAnim(View content) {
						return AnimHelper.createBottomInAnim(content);
					}

					@Override
					public Animator outAnim(View content) {
						return AnimHelper.createBottomOutAnim(content);
					}

				})
				.onVisibleChangeListener(new LayerManager.OnVisibleChangeListener() {
					@Override
					public void onShow(AnyLayer anyLayer) {
						KeyboardUtils.showSoftInput(AddWatermarkActivity.this);
					}

					@Override
					public void onDismiss(AnyLayer anyLayer) {
						KeyboardUtils.hideSoftInput(AddWatermarkActivity.this);
					}
				})
				.bindData(anyLayer -> {
					bindTitleEditor(anyLayer);
				})
				.onClickToDismiss(R.id.ivDismiss)
				.onClick((anyLayer, v) -> {
					// Clearing resets the counter by hand and hides the clear icon itself.
					TextView tvWordCount = anyLayer.getView(R.id.tvWordCount);
					EditText etFileTitle = anyLayer.getView(R.id.etFileTitle);
					tvWordCount.setText("0");
					etFileTitle.setText("");
					ImageView ivDelete = anyLayer.getView(R.id.ivDeleteWord);
					ivDelete.setVisibility(View.GONE);
				}, R.id.ivDeleteWord)
				.onClick(this::onSureClick, R.id.ivSure)
				.show();
	}

	public final void onSureClick(AnyLayer anyLayer, View v) {
		EditText etFileTitle = anyLayer.getView(R.id.etFileTitle);
		// Whitespace-only input counts as empty; the sheet stays open and shows a toast.
		if (TextUtils.isEmpty(etFileTitle.getText().toString().trim())) {
			ToastUtils.showShort(R.string.module_pdf_watermark_toast_input_title);
			return;
		}
		watermarkBitmap =   createWatermarkBitmap(this,  etFileTitle.getText().toString().trim(),720,1080,true);
		if (adapter!=null) {
			adapter.watermarkBitmap = watermarkBitmap;
			// The adapter holds its own reference, so it is updated and every row is rebound to
			// show the new text; savePdf reads the field.
			adapter.notifyDataSetChanged();
		}
		anyLayer.dismiss();
	}

	private void bindTitleEditor(AnyLayer anyLayer) {
		TextView tvWordCount = anyLayer.getView(R.id.tvWordCount);
		TextView tv_editor_title = anyLayer.getView(R.id.tv_editor_title);
		EditText etFileTitle = anyLayer.getView(R.id.etFileTitle);
		ImageView ivDeleteWord = anyLayer.getView(R.id.ivDeleteWord);
		etFileTitle.setFocusable(true);
		etFileTitle.setFocusableInTouchMode(true);
		etFileTitle.requestFocus();
		etFileTitle.setHint(getResources().getString(R.string.module_pdf_watermark_add_matermark_hint));
		tv_editor_title.setText(getResources().getString(R.string.module_pdf_watermark_custom_watermarks));
		etFileTitle.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The counter shows the raw character count, spaces included, and the clear icon
				// shows only while there is text.
				if (s.toString().length() > 0) {
					ivDeleteWord.setVisibility(View.VISIBLE);
				} else {
					ivDeleteWord.setVisibility(View.GONE);
				}
				tvWordCount.setText(String.valueOf(s.toString().length()));
			}
		});
	}
	private void savePdf(View v) {
		showSavingDialog();
		new Thread(){
			@Override
			public void run() {
				super.run();
				try {

					PdfDocument document = new PdfDocument();
					for (int i = 0; i < pages.size(); i++) {

						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inPreferredConfig = Bitmap.Config.RGB_565;
						//create a page description
						PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(pages.get(i).getBitmap().getWidth(), pages.get(i).getBitmap().getHeight(), i).create();
						// start a page
						PdfDocument.Page page = document.startPage(pageInfo);
						Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
						// The page was created at the bitmap's pixel size, so this destination
						// covers it exactly and the merged image is drawn unscaled.
						Rect destccc = new Rect(0, 0, pages.get(i).getBitmap().getWidth(), pages.get(i).getBitmap().getHeight());
						// mergeBitmaps returns a fresh copy, so the bitmaps in pages stay free of
						// the watermark.
						page.getCanvas().drawBitmap(mergeBitmaps(pages.get(i).getBitmap(),watermarkBitmap), null, destccc, paint);
						// finish the page
						document.finishPage(page);
					}
					File file=new File(fileInfo.getFilePath());
					Log.e("2009", "handleMessage: "+file.getName() );
					// Strips the extension and any earlier watermark suffix, so a source already
					// named "a_水印.pdf" yields the base name "a".
					String oldName = file.getName().replace(".pdf", "").replace("_水印", "");
					// This local SaveNameInfo hides the fileInfo field; savePdfInfo reaches the
					// field through this.
					SaveNameInfo fileInfo = buildFileInfo(oldName.replace(".pdf", ""));
					File pdfFile = new File(FileUtils.getWatermarkDir() + File.separator + fileInfo.name + "_水印.pdf");
					// If the name is taken on disk, "(1)" is appended and the copy index becomes
					// 1: "report" with report_水印.pdf present gives report(1)_水印.pdf. Each further
					// pass appends another "(1)".
					while (pdfFile.exists()) {
						fileInfo.copyIndex = 1;
						fileInfo.name  = String.format("%s(%s)", fileInfo.name.replace("_水印",""), 1);
						fileInfo.originalName = oldName;
						pdfFile = new File(FileUtils.getWatermarkDir() + File.separator + fileInfo.name + "_水印.pdf");
					}
					// Any IOException from here on, including opening the stream, leads to message
					// 3 and no database record.
					document.writeTo(new FileOutputStream(pdfFile));
					document.close();
					//一定要关闭

					savePdfInfo(pdfFile, "PDF", fileInfo);
				} catch (IOException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(3);
					return;
				}

				// Posted after savePdfInfo's runOnUiThread insert, and both go to the main queue
				// in order, so the record exists before SaveSuccessActivity starts.
				handler.sendEmptyMessage(2);
			}
		}.start();

	}
	public final SaveNameInfo buildFileInfo(String name) {
		// With no record of this name, the name is used as is with copy index 0. Otherwise the
		// first record's index plus one is appended: a record at index 2 gives "name(3)" with
		// index 3.
		List<PDFWatermarkFileInfo> list = PDFWatermarkFileInfo.queryByName(DataManager.getInstance(), name);
		if (list.size() == 0) {
			return new SaveNameInfo(name, 0, name);
		} else {
			PDFWatermarkFileInfo fileInfo = list.get(0);
			int copyIndex = fileInfo.getCopyIndex() + 1;
			return new SaveNameInfo(String.format("%s(%s)", name, copyIndex), copyIndex, name);
		}
	}
	public final void savePdfInfo(File file, String fileType, SaveNameInfo fileInfo) {
		// The screen's fileInfo is rewritten to describe the new file, and that same object is
		// then inserted.
		this.fileInfo.setFormat(31);
		this.fileInfo.setFileName(file.getName());
		this.fileInfo.setFilePath(file.getAbsolutePath());
		this.fileInfo.setCopyIndex(fileInfo.copyIndex);
		this.fileInfo.setFileType(fileType);
		this.fileInfo.setFileSize(file.length());
		this.fileInfo.setModifiedTime(FileUtils.formatModifiedTime(file));
		this.fileInfo.setOriginalName(fileInfo.originalName);
		this.fileInfo.setPageCount(pages.size());
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The insert runs on the main thread inside a transaction.
				dataManager.beginTransaction();
				dataManager.insert(AddWatermarkActivity.this.fileInfo);
				dataManager.commitTransaction();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result codes from SaveSuccessActivity: 1001 passes its data, which carries pdfPathNew,
		// on to the caller, while 1002 and 1003 pass only the code. Each of these closes this
		// screen; any other code leaves it open.
		if (resultCode==1001){
			Log.e("2313123123", "onActivityResult: \n"+data.getStringExtra("pdfPathNew") );
			setResult(resultCode,data);
			finish();
		}else if (resultCode==1002){
			setResult(resultCode);
			finish();
		}else if (resultCode==1003){
			setResult(resultCode);
			finish();
		}
	}

	public final void showSavingDialog() {
		// Stored in dialogLayer so messages 2 and 3 can dismiss it; the back key and outside taps
		// cannot close it.
		dialogLayer=  AnyLayer.with(this)
				.contentView(R.layout.dialog_module_pdf_watermark_id_production)
				.cancelableOnTouchOutside(false)
				.cancelableOnClickKeyBack(false)
				.backgroundColorInt(getResources().getColor(R.color.color_000000_80))
				.gravity(Gravity.CENTER)
				.contentAnim(new LayerManager.IAnim() {
					@Override
					public Animator inAnim(View content) {
						return AnimHelper.createBottomInAnim(content);
					}

					@Override
					public Animator outAnim(View content) {
						return AnimHelper.createBottomOutAnim(content);
					}

				})
				.bindData(anyLayer -> {
                TextView tvContent = anyLayer.getView(R.id.tv_id_content);
                tvContent.setText("正在保存...");
                ImageView imageView = anyLayer.getView(R.id.iv_dialog_production_center);
				// The icon slides from 10% to 60% of the parent height every 2 seconds and repeats
				// without end, since -1 is INFINITE.
				Animation animation = new TranslateAnimation(
						Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
						Animation.RELATIVE_TO_PARENT, 00.1f, Animation.RELATIVE_TO_PARENT, 0.6f);
				animation.setDuration(2000);
				animation.setRepeatCount(-1);
				animation.setRepeatMode(Animation.RESTART);
				imageView.startAnimation(animation);


            }).show();
	}

	/**
	 * Draws the text in faint rows on a transparent bitmap, rotated by -45 degrees. Landscape
	 * triples the font size and the gap. On OutOfMemoryError the result is null either way: a
	 * half-drawn bitmap is recycled and dropped, and a failed allocation leaves watermarkImage
	 * null.
	 */
	public static Bitmap createWatermarkBitmap(Context context, String str,int wPx,int hPx,boolean isPortrait) {
		float fontPX;
		float spacingPX;
		if (isPortrait){
			fontPX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18.0f, context.getResources().getDisplayMetrics());
			spacingPX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25.0f, context.getResources().getDisplayMetrics());
		}else {
			 fontPX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18.0f*3, context.getResources().getDisplayMetrics());
			 spacingPX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25.0f*3, context.getResources().getDisplayMetrics());
		}

		Bitmap b = null;
		int degree = -45;
		Bitmap watermarkImage = null;
		int widthInt = wPx;
		int heightInt = hPx;
		// The square's side is the diagonal of the larger side, so the rotated rows still span the
		// area: for 720 by 1080 it is sqrt(2*1080*1080) = 1527.
		int watermarkSize = (int) (widthInt > heightInt ? Math.sqrt(widthInt * widthInt * 2) : Math.sqrt(heightInt * heightInt * 2));
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		Rect rect = new Rect();
		p.setTextSize(fontPX);
		p.getTextBounds(str, 0, str.length(), rect);
		int textWidth = rect.width();
		int textHeight = rect.height();
		try {
			watermarkImage = Bitmap.createBitmap(watermarkSize, watermarkSize, Bitmap.Config.ARGB_4444);
			Canvas c = new Canvas(watermarkImage);
			c.drawColor(Color.TRANSPARENT);
			p.setColor(Color.BLACK);
			// Alpha 25 of 255 makes the black text about 10% opaque.
			p.setAlpha(25);
			p.setDither(true);
			p.setFilterBitmap(true);
			// Origin offset applied before rotating. For 720 by 1080 with a 75 px gap (25 dp at
			// density 3), x = 1080-1527-75+300 = -222 and y = 1527-1080+75+300 = 822.
			float x = widthInt > heightInt ? (widthInt - watermarkSize - spacingPX + 5 * 60) : (heightInt - watermarkSize - spacingPX + 5 * 60);
			float y = widthInt > heightInt ? (watermarkSize - widthInt + spacingPX + 5 * 60) : (watermarkSize - heightInt + spacingPX + 5 * 60);
			c.translate(x, y);
			c.rotate(degree);
			int posX, posY, j;
			// only every other row gets the text
			for (posX = 0; posX <= watermarkSize; posX = (int) (posX + textWidth + spacingPX)) {
				// Columns step by text width plus gap and rows by text height plus gap; the int
				// cast drops the gap's fraction on each step.
				for (posY = 0, j = 0; posY <= watermarkSize; posY = (int) (posY + spacingPX + textHeight), j++) {
					if (j % 2 == 0) {
						c.drawText(str, posX, posY, p);
					}
				}
			}
			c.save();
		} catch (OutOfMemoryError e) {
			if (watermarkImage != null && !watermarkImage.isRecycled()) {
				watermarkImage.recycle();
				return b;
			}
		}

		b = watermarkImage;
		return b;
	}
	/**
	 * Returns a new mutable ARGB_8888 copy of the back bitmap with the front stretched over its
	 * full size and leaves both inputs unchanged. For example, a 720x1080 watermark on a 612x792
	 * page is scaled by 0.85 across and about 0.73 down. Returns null if either bitmap is null or
	 * recycled.
	 */
	public static Bitmap mergeBitmaps(Bitmap backBitmap, Bitmap frontBitmap) {
		if (backBitmap == null || backBitmap.isRecycled()
				|| frontBitmap == null || frontBitmap.isRecycled()) {
			Log.e("2009", "backBitmap=" + backBitmap + ";frontBitmap=" + frontBitmap);
			return null;
		}
		Bitmap bitmap = backBitmap.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(bitmap);
		Rect baseRect = new Rect(0, 0, backBitmap.getWidth(), backBitmap.getHeight());
		Rect frontRect = new Rect(0, 0, frontBitmap.getWidth(), frontBitmap.getHeight());
		canvas.drawBitmap(frontBitmap, frontRect, baseRect, null);
		return bitmap;
	}
}
