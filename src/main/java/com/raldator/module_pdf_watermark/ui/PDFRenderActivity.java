/*
 * Shows the pages of a PDF file as bitmaps in a zoomable list, with a title bar and a bottom menu
 * that a tap on a page slides out of or back into view. initView reads the file record from the
 * intent and, if the file is gone, deletes its stored records and closes. Otherwise it renders all
 * pages on a worker thread and posts message 1 to messageHandler, which builds the adapter on the
 * UI thread and dismisses the loading dialog. Export shares the file through a content URI, and
 * result codes 1001 to 1003 from a launched screen are passed back to this screen's caller.
 */
package com.raldator.module_pdf_watermark.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldator.module_pdf_watermark.ui.bean.PDFWatermarkFileInfo;
import com.raldator.module_pdf_watermark.ui.view.ZoomRecyclerView;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import app.pdf.watermark.WeakHolder;
import app.pdf.watermark.model.PageBitmap;
import app.pdf.watermark.BottomMenuHideListener;
import app.pdf.watermark.TitleHideListener;
import app.pdf.watermark.BottomMenuShowListener;
import app.pdf.watermark.TitleShowListener;
import app.pdf.watermark.WatermarkItemAdapter;
import app.pdf.watermark.SelectionListener;
import app.pdf.watermark.ViewTarget;
import app.pdf.watermark.WeakViewTarget;
import app.pdf.watermark.FileUtils;
import app.util.DensityUtils;
import app.common.util.FileProviderUtils;

import data.store.FileInfoList;

import java.io.File;
import java.util.ArrayList;

/**
 * Acts as its own view target: createPresenter wraps this activity in a WeakViewTarget and stores
 * it as the presenter.
 */
public class PDFRenderActivity extends BaseActivity implements ViewTarget {
    public FrameLayout titleLayout;
    public LinearLayout bottomMenu;
    public ZoomRecyclerView pdfRecycler;
    /**
     * Replaced as a whole by the worker thread in initView and read only after message 1 arrives,
     * so the adapter sees the finished list.
     */
    public ArrayList<PageBitmap> pageList = new ArrayList<>();
    public WatermarkItemAdapter adapter;
    public ImageView backButton;
    public FrameLayout exportButton;
    /**
     * Comes from the "scannerDoc" parcelable extra; when it is absent, initView finishes before
     * any view is used.
     */
    public PDFWatermarkFileInfo fileInfo;
    public TextView pageTitle;


    @Override
    public int getLayoutId() {
        return R.layout.activity_module_pdf_watermark_pdfrender;
    }

    /**
     * Must run after initView has looked up backButton and exportButton, or the listeners would be
     * attached to null views.
     */
    public final void bindListeners() {
        FileUtils.attachTouchFeedback(this, backButton);
        FileUtils.attachTouchFeedback(this, exportButton);
        backButton.setOnClickListener(this::onBackClick);
        exportButton.setOnClickListener(this::exportFile);
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1001) {
            setResult(resultCode);
            finish();
        } else if (resultCode == 1002) {
            setResult(resultCode);
            finish();
        } else if (resultCode == 1003) {
            setResult(resultCode);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        pagesReady = false;
    }


    private void exportFile(View v) {
        // Builds the URI from the stored path without checking again whether the file still
        // exists.
        FileUtils.shareFile(this, FileProviderUtils.fileToUri(new File(fileInfo.getFilePath())));
    }


    @Override
    public void initView(Bundle savedInstanceState) {

        FileUtils.bindKeyboardHeight(this,findViewById(R.id.iv_screen));
        pageTitle = findViewById(R.id.tvPageTitle);
        pdfRecycler = findViewById(R.id.rc_pdf);
        titleLayout = findViewById(R.id.flTitle);
        bottomMenu = findViewById(R.id.clBottomMenu);
        backButton = findViewById(R.id.ivPageBack);
        exportButton = findViewById(R.id.fl_export);

        fileInfo = getIntent().getParcelableExtra("scannerDoc");
        if (fileInfo == null) {
            finish();
            return;
        }
        File pdfFile = new File(fileInfo.getFilePath());
        // When the stored path no longer exists, this shows a long toast, deletes every record
        // matching the path inside one transaction, posts event 21 and closes. The return stops
        // the rendering thread from starting.
        if (!pdfFile.exists()) {
            Toast.makeText(this, "文件不存在或者已删除", Toast.LENGTH_LONG).show();
            FileInfoList fileInfoList = PDFWatermarkFileInfo.findByPath(dataManager, fileInfo.getFilePath());
            dataManager.beginTransaction();
            fileInfoList.deleteAll();
            dataManager.commitTransaction();
            postEvent(21, null);
            finish();
            return;
        }
        pageTitle.setText(FileUtils.abbreviateName(fileInfo.getFileName()));

        // Dismissed by the message 1 branch once rendering has finished.
        showLoadingDialog();
        new Thread() {
            @Override
            public void run() {
                super.run();
                // The file is checked again because it can vanish between initView's check and
                // this thread's start. In that case pageList keeps its empty initial list, and
                // message 1 is still sent, so the dialog closes and an empty adapter is set.
                if (pdfFile.exists()) {
                    pageList = loadBitmapForPdf(pdfFile);
                }
                // Sent only after pageList has been assigned, which orders the worker's write
                // before the UI thread reads the list.
                messageHandler.sendEmptyMessage(1);
            }
        }.start();

        // Runs while the pages are still rendering, so back and export work before the list
        // appears.
        bindListeners();
    }

    public boolean pagesReady = false;

    @SuppressLint("HandlerLeak")
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // The adapter takes pageList as it stands at this moment. The selection callback
                // ignores clickType and only toggles the bars.
                adapter = new WatermarkItemAdapter(PDFRenderActivity.this, pageList, new SelectionListener() {
                    @Override
                    public void onSelected(boolean clickType) {
                        // Title visibility decides the toggle. Hiding the bars also drops the
                        // list's side margins so pages span the full width; showing them restores
                        // 20 dp on each side.
                        if (titleLayout.getVisibility() == View.VISIBLE) {
                            hideViewLayout();
                            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) pdfRecycler.getLayoutParams();
                            params.leftMargin = 0;
                            params.rightMargin = 0;
                            pdfRecycler.setLayoutParams(params);
                        } else {
                            showViewLayout();
                            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) pdfRecycler.getLayoutParams();
                            params.leftMargin = DensityUtils.dp2px(20.0f);
                            params.rightMargin = DensityUtils.dp2px(20.0f);
                            pdfRecycler.setLayoutParams(params);
                        }
                    }
                }, null);
                pdfRecycler.setAdapter(adapter);
                pdfRecycler.setEnableScale(true);
                // Only a dialog that is currently shown gets dismissed, so an absent or closed
                // dialog is skipped.
                if (dialogLayer != null && dialogLayer.isShow()) {
                    dialogLayer.dismiss();
                }
            } else if (msg.what == 2) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (pagesReady) {
                            WeakViewTarget exportPresenter = (WeakViewTarget) presenter;
                            fileInfo.getFilePath();
                            new PdfDocument();
                            throw null;
                        }
                    }
                }).start();
            } else if (msg.what == 3) {
                // Request code 0; whatever this screen returns goes through onActivityResult,
                // where codes 1001 to 1003 also close this screen.
                Intent intent = new Intent(PDFRenderActivity.this, SaveSuccessActivity.class);
                intent.putExtra("fileName", fileInfo.getFileName());
                intent.putExtra("type", 3);
                startActivityForResult(intent, 0);
            }
        }
    };

    /**
     * Starts two 250 ms animations at the same time: the bottom menu slides down and the title
     * slides up.
     */
    private void hideViewLayout() {
        YoYo.with(Techniques.SlideOutDown).duration(250L)
                .pivot(Float.MAX_VALUE, Float.MAX_VALUE)
                .interpolate(new AccelerateDecelerateInterpolator())
                .withListener(new BottomMenuHideListener(this)).playOn(bottomMenu);
        YoYo.with(Techniques.SlideOutUp).duration(250L)
                .pivot(Float.MAX_VALUE, Float.MAX_VALUE)
                .interpolate(new AccelerateDecelerateInterpolator())
                .withListener(new TitleHideListener(this)).playOn(titleLayout);
    }

    /**
     * Mirrors hideViewLayout: the bottom menu slides up and the title slides down, both over 250
     * ms.
     */
    private void showViewLayout() {
        YoYo.with(Techniques.SlideInUp).duration(250L)
                .pivot(Float.MAX_VALUE, Float.MAX_VALUE)
                .interpolate(new AccelerateDecelerateInterpolator())
                .withListener(new BottomMenuShowListener(this)).playOn(bottomMenu);
        YoYo.with(Techniques.SlideInDown).duration(250L)
                .pivot(Float.MAX_VALUE, Float.MAX_VALUE)
                .interpolate(new AccelerateDecelerateInterpolator())
                .withListener(new TitleShowListener(this)).playOn(titleLayout);
    }

    @Override
    public WeakHolder createPresenter() {
        return presenter = new WeakViewTarget(this);
    }

    private Handler messageHandlers = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Closes without setting a result.
     */
    private void onBackClick(View view) {
        finish();
    }

    /**
     * Renders every page of the PDF into an ARGB_8888 bitmap. Runs on a worker thread started from
     * initView, and holds every page in memory at once. On SDK below 21 it returns an empty list;
     * running out of memory returns the pages rendered so far.
     */
    private ArrayList<PageBitmap> loadBitmapForPdf(File path) {
        ArrayList<PageBitmap> arrayList = new ArrayList<>();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Opened read-only; the PdfRenderer built on it takes ownership of the descriptor.
                ParcelFileDescriptor parcelFileDescriptor = ParcelFileDescriptor.open(path, ParcelFileDescriptor.MODE_READ_ONLY);
                PdfRenderer pdfRenderer = new PdfRenderer(parcelFileDescriptor);
                int count = pdfRenderer.getPageCount();
                Log.e("test_sign", "图片de 张数： " + count);

                for (int i = 0; i < count; i++) {
                    // PdfRenderer allows only one open page at a time, so each page is closed
                    // before the next one is opened.
                    PdfRenderer.Page page = pdfRenderer.openPage(i);
                    // Integer division, at least 1: at 480 dpi the factor is 1, so a
                    // 612-point-wide page renders 612 pixels wide.
                    int width = page.getWidth() * Math.max(1, getResources().getDisplayMetrics().densityDpi / 256);
                    int height = page.getHeight() * Math.max(1, getResources().getDisplayMetrics().densityDpi / 256);
                    // Each pixel takes 4 bytes, so a 612 x 792 page at factor 1 needs 612 * 792 *
                    // 4 = 1,938,816 bytes, about 1.9 MB.
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    // Fills the bitmap with white first, so areas the page leaves undrawn show
                    // white rather than transparent.
                    canvas.drawColor(Color.WHITE);
                    canvas.drawBitmap(bitmap, 0, 0, null);
                    // The destination rectangle covers the whole bitmap, so the page is scaled to
                    // fill it. Print mode is the rendering mode PdfRenderer offers for printed
                    // output.
                    page.render(bitmap, new Rect(0, 0, width, height), null, PdfRenderer.Page.RENDER_MODE_FOR_PRINT);
                    PageBitmap pageBitmap = new PageBitmap();
                    pageBitmap.setBitmap(bitmap);
                    arrayList.add(pageBitmap);

                    page.close();
                }
                // Closing the renderer also closes the descriptor it owns.
                pdfRenderer.close();
            }
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
        }

        return arrayList;
    }



}
