/*
 * Mosaic editing screen: it decodes the image named by the "path" extra, adds a DoodleView to a
 * container, and paints with a color built from a bitmap of the preview image. initBaseView binds
 * the views first, then the style list, then the doodle view, whose overrides of undo and addItem
 * switch the undo and redo buttons on and off to match what can be undone or redone. Saving goes
 * through the controller's save, which calls back onSaved with the rendered bitmap, and saveImage
 * writes it on a worker thread. The static startActivity asks for storage permissions and then
 * opens the album screen.
 */
package com.raldator.mosaic_character.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.mosaic_character.R;
import com.raldator.mosaic_character.doodle.DoodleView;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.blankj.utilcode.util.ToastUtils;

import lib.app.mosaic.core.CommonUtil;
import lib.app.mosaic.core.DoodleColor;
import lib.app.mosaic.core.DoodleController;
import lib.app.mosaic.core.DoodleGestureListener;
import lib.app.mosaic.core.DoodleItem;
import lib.app.mosaic.core.DoodleListener;
import lib.app.mosaic.core.DoodlePen;
import lib.app.mosaic.core.DoodleTouchDetector;
import lib.app.mosaic.core.ImageSaver;
import lib.app.mosaic.core.MosaicStyleAdapter;
import lib.app.mosaic.core.SaveImageTask;
import lib.app.mosaic.core.DoodleShape;
import lib.base.image.util.ImageUtil;

import app.imagecut.picker.PermissionRequester;
import app.imagecut.picker.SuccessCallback;

public class MosaicCharacterActivity extends BFYBaseActivity {

    public String imagePath = "";
    public String imageName = "";
    public ImageView testImage,saveButton, redoButton, undoButton, tipsButton;
    public SeekBar sizeSeekBar;
    public RecyclerView styleList;
    public DoodleView doodleView;
    public DoodleController doodleController;
    public int imageWidth, imageHeight;
    public Bitmap currentBitmap;
    public MosaicStyleAdapter styleAdapter;
    public int[] stylePreviews = {
            R.mipmap.icon_style_1_big_mosaic_character, R.mipmap.icon_style_2_big_mosaic_character, R.mipmap.icon_style_3_big_mosaic_character,

            R.mipmap.icon_style_4_big_mosaic_character, R.mipmap.icon_style_5_big_mosaic_character, R.mipmap.icon_style_6_big_mosaic_character,

            R.mipmap.icon_style_7_big_mosaic_character, R.mipmap.icon_style_8_big_mosaic_character, R.mipmap.icon_style_9_big_mosaic_character,

            R.mipmap.icon_style_10_big_mosaic_character, R.mipmap.icon_style_11_big_mosaic_character, R.mipmap.icon_style_12_big_mosaic_character,

            R.mipmap.icon_style_13_big_mosaic_character, R.mipmap.icon_style_14_big_mosaic_character, R.mipmap.icon_style_15_big_mosaic_character,

            R.mipmap.icon_style_16_big_mosaic_character, R.mipmap.icon_style_17_big_mosaic_character, R.mipmap.icon_style_18_big_mosaic_character,

            R.mipmap.icon_style_19_big_mosaic_character, R.mipmap.icon_style_20_big_mosaic_character

    };

    private void onBackClicked(View view) {
        finish();
    }


    @Override
    public int getBaseLayout() {
        return R.layout.activity_mosaic_character;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        setSwipeBackEnable(false);
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        CommonUtil.adaptStatusBar(this, findViewById(R.id.iv_screen));
        setBarForBlack();
        findViewById(R.id.iv_back).setOnClickListener(this::onBackClicked);
        // Views must be bound before setupDoodleView, whose overrides and layout code use
        // undoButton, redoButton, tipsButton and testImage.
        if (getIntent() != null) {
            imagePath = getIntent().getStringExtra("path");
            bindViews();
            setupStyleList();
            setupDoodleView();
        } else {
            finish();
        }

    }


    public final void setupDoodleView() {
        Bitmap originalBitmap = ImageUtil.decodeBitmap(imagePath);
        // When decoding fails only a toast is shown and no doodle view is created, so doodleView
        // and doodleController stay null.
        if (originalBitmap == null) {
            ToastUtils.showShort("图片错误，请更换图片");
            return;
        }
        imageWidth = originalBitmap.getWidth();
        imageHeight = originalBitmap.getHeight();
        // Anonymous subclass so that undo and each new stroke update the toolbar buttons; redo
        // button state after a redo is handled in the redo listener.
        doodleView = new DoodleView(this, originalBitmap, new DoodleListener() {
            @Override
            public void onSaved(@NonNull DoodleController model, @Nullable Bitmap bitmap, @NonNull Runnable callback) {
                if (null != bitmap) {
                    saveImage(bitmap);
                }
            }
        }) {
            @Override
            public boolean undo() {
                boolean result = super.undo();
                // Undo is disabled once nothing is left to undo; redo is enabled when the undo
                // left at least one redo item.
                if (getUndoSize()<=0){
                    undoButton.setEnabled(false);
                }
                redoButton.setEnabled(getRedoItemCount()>0);
                return result;
            }

            @Override
            public void addItem(DoodleItem stroke) {
                addItemInner(stroke);
                // addItemInner stores the stroke without the button updates; clearing redoItems
                // means strokes undone earlier can no longer be redone.
                redoItems.clear();

                // The tips image is hidden by the first stroke and stays hidden.
                if(tipsButton.getVisibility() == View.VISIBLE){
                    tipsButton.setVisibility(View.INVISIBLE);
                }
                undoButton.setEnabled(true);
                redoButton.setEnabled(getRedoItemCount()>0);
            }
        };
        doodleController = doodleView;
        final DoodleGestureListener doodleTouch = new DoodleGestureListener(doodleView);
        final DoodleTouchDetector toucher = new DoodleTouchDetector(this, doodleTouch);
        doodleView.setDefaultTouchDetector(toucher);
        // This pen draws no helpers and leaves the paint unchanged, so the result comes from the
        // color and the hand-write shape.
        doodleView.setPen(new NoOpPen());
        doodleView.setShape(DoodleShape.HAND_WRITE);
        final ViewGroup container = findViewById(R.id.fl_doodle_container);
        container.addView(doodleView);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) testImage.getLayoutParams();
        // Gives the preview image the picture's aspect, e.g. a 1080 by 1920 image yields the ratio
        // string "1080:1920".
        layoutParams.dimensionRatio = imageWidth + ":" + imageHeight;
        testImage.setLayoutParams(layoutParams);
        // Posted so it runs after the pending layout pass, when testImage has been sized with the
        // new ratio; its snapshot becomes the brush color.
        redoButton.post(new Runnable() {
            @Override
            public void run() {
                currentBitmap = ImageUtil.viewToBitmap(testImage);
                doodleController.setColor(new DoodleColor(currentBitmap));
            }
        });
    }

    public final void setupStyleList() {
        styleAdapter = new MosaicStyleAdapter(this, new MosaicStyleAdapter.OnStyleSelectListener() {
        });
        styleList.setAdapter(styleAdapter);
    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public void initAnylayerShow() {

    }

    public final void bindViews() {
        saveButton = findViewById(R.id.iv_save);
        redoButton = findViewById(R.id.iv_redo);
        undoButton = findViewById(R.id.iv_undo);
        sizeSeekBar = findViewById(R.id.sb_paint_size);
        tipsButton = findViewById(R.id.iv_tips);
        styleList = findViewById(R.id.rv_mosaic_style);
        testImage = findViewById(R.id.iv_test);

        undoButton.setEnabled(false);
        redoButton.setEnabled(false);
        CommonUtil.addPressEffect(saveButton);
        CommonUtil.addPressEffect(undoButton);
        CommonUtil.addPressEffect(redoButton);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving needs write-storage permission; without it a toast tells the user to
                // enable it in settings and nothing is saved.
                if(ContextCompat.checkSelfPermission(MosaicCharacterActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)!=PackageManager.PERMISSION_GRANTED){
                    ToastUtils.showShort("请到设置-应用-权限管理中开启存储权限");
                    return;
                }
                if (doodleController != null) {
                    // save renders the result and reaches saveImage through the onSaved callback
                    // set up in setupDoodleView.
                    doodleController.save();
                }
            }
        });

        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 is raised to 1 so the size never drops below 2: progress 0 gives 2,
                // progress 15 gives 30.
                if (progress == 0) progress = 1;
                if (doodleView != null)
                    doodleView.setSize(progress * 2);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doodleController.undo();
            }
        });
        redoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Redoes one step; undo is enabled because a redone item can be undone again, and
                // redo is disabled once nothing is left.
                doodleController.redo(1);
                undoButton.setEnabled(true);
                if(doodleController.getRedoItemCount()<=0){
                    redoButton.setEnabled(false);
                }
            }
        });

    }

    public final void saveImage(Bitmap bitmap) {
        // The timestamp name is chosen once and kept in imageName, so later saves from this screen
        // reuse the same file name.
        if (imageName.equals("")) {
            imageName = System.currentTimeMillis() + ".png";
        }
        String destinationPath = CommonUtil.getSaveDir() + "/" + imageName;
        // Within this method the loading dialog opened here is closed only in the failure branch
        // below.
        CommonUtil.showLoading(this, "图片保存中...");
        try {
            ImageSaver imageSaver = new ImageSaver(this, CommonUtil.getSaveDir());
            String name = imageName;
            ImageSaver.Callback callback = new ImageSaver.Callback() {
            };
            imageSaver.startTime = System.currentTimeMillis();
            // The write runs on a new thread through SaveImageTask; its outcome goes to the
            // callback, not back to this method.
            new Thread(new SaveImageTask(imageSaver, bitmap, name, callback)).start();
        } catch (Exception e) {
            e.printStackTrace();
            // No UI work once the activity is finishing.
            if (isFinishing()) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Dismissing is wrapped so a dialog failure still lets the failure toast
                        // show.
                        if (CommonUtil.loadingDialog != null && CommonUtil.loadingDialog.isShow()) {
                            CommonUtil.loadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ToastUtils.showShort("图片保存失败");
                }
            });
        }
    }

    /**
     * Holds no state, so copy can hand back the same instance.
     */
    public static class NoOpPen implements DoodlePen {
        @NonNull
        @Override
        public DoodlePen copy() {
            return this;
        }

        @Override
        public void drawHelpers(final Canvas pContext, final DoodleController pParent) {
            //no op
        }

        @Override
        public void config(final DoodleItem pItem, final Paint pPaint) {
            //no op
        }
    }

    /**
     * context is cast to Activity, so it must be one; once permissions are granted the album
     * screen starts with the security string, which that screen checks against the package name.
     */
    public static void startActivity(@NonNull Context context, String security, PermissionRequester permissionRequester) {
        permissionRequester.requestPermissions((Activity) context, "image_cutting_general",
                "存储权限:用于读取编辑相册中的照片并保存到系统相册",
                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"},
                new SuccessCallback() {
            @Override
            public void onSuccess() {
                Intent intent = new Intent(context, MosaicCharacterAlbumActivity.class);
                intent.putExtra("security",security);
                context.startActivity(intent);
            }
        });
    }

}
