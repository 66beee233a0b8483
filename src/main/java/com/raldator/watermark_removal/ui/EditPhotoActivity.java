/*
 * Edit screen whose save path turns the current layout into a PNG for the save screen. When the
 * edit frame is showing, saveToAlbum first captures the root layout without it, crops a region
 * placed relative to the second edit area, shrinks and blurs it, and sets it as that area's
 * background. It then captures the root layout again with the corner handles hidden. The PNG bytes
 * go to AppUtils.buffer for the next screen, while SaveBitmapTask writes the capture on a worker
 * thread and reports back on the UI thread. An event of type 90 from the save screen closes this
 * screen.
 */
package com.raldator.watermark_removal.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import app.watermark.ui.ActionCallback;
import app.watermark.ui.ActivityHolder;
import app.watermark.ui.AppUtils;
import app.watermark.ui.BitmapLoadTask;
import app.watermark.ui.PhotoInfo;
import app.watermark.ui.ResizeHandleTouchListener;
import app.watermark.ui.SaveFailureTask;
import app.watermark.ui.SaveSuccessTask;
import app.watermark.ui.TypedData;
import com.blankj.utilcode.util.ImageUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EditPhotoActivity extends BaseActivity {
    public Bitmap originalBitmap;
    public String customBgPath;
    public ConstraintLayout rootLayout;
    public ConstraintLayout editLayout;
    public ConstraintLayout editTwoLayout;
    public int centerX, centerY;
    public TextView saveText;
    public ImageView bgImage;
    public ImageView leftImage;
    public ImageView rightImage;
    public ImageView bottomLeftImage;
    public ImageView bottomRightImage;
    public ImageView userTestImage;
    public ImageView userTestImage2;
    public int screenWidth;
    public ConstraintLayout pictureLayout;
    public ConstraintLayout blackLeftLayout;
    public ConstraintLayout blackBottomLayout;
    public ConstraintLayout bottomLayout;
    public float downTranslationY;
    public float downTranslationX;
    public float lastPinchDistance = 1;
    public List<ImageView> viewList = new ArrayList<>();
    public List<Float> centerXList = new ArrayList<>();
    public List<Float> centerYList = new ArrayList<>();
    /**
     * Static, so every instance shares these factors; saveToAlbum multiplies the second edit
     * area's measured size by them to size the blurred region.
     */
    public static float sizeScaleX = 1, sizeScaleY = 1;//缩放尺寸
    public ImageView screenImage;
    public EditPhotoActivity.TouchState touchState = EditPhotoActivity.TouchState.NONE;
    /**
     * A value of 10000 makes alignPastedView use the last index of viewList instead.
     */
    public int selectedIndex;
    /**
     * Index of the view that copy mode takes its position, rotation and scale from; -1 until
     * alignPastedView first sets it.
     */
    public int activeIndex = -1;
    public int[] originLocation = new int[2];
    public int[] tempLocation = new int[2];
    public List<String> pathList = new ArrayList<>();
    public boolean copyPrevious;
    public int pendingCount = 0, pendingSaveCount = 0;
    /**
     * imageLoaded must be true before a save starts; isSaving blocks a second save while one is
     * running.
     */
    public boolean imageLoaded = false, isSaving = false;
    public Bitmap capturedBitmap;
    public String savePath = "";

    @Override
    public int getLayoutResId() {
        return R.layout.activity_watermark_removal_edit_photo;
    }

    /**
     * Distance between the first two pointers, so the event must hold at least two; pointers at
     * (0,0) and (3,4) give 5.
     */
    public static float pinchDistance(EditPhotoActivity editPhotoActivity, MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float)Math.sqrt((double)(x * x + y * y));
    }

    /**
     * Returns the value just assigned, so the call can be used as an expression.
     */
    public static boolean setImageLoaded(EditPhotoActivity editPhotoActivity, boolean flag) {
        return editPhotoActivity.imageLoaded = flag;
    }

    public static boolean setSaving(EditPhotoActivity editPhotoActivity, boolean flag) {
        return editPhotoActivity.isSaving = flag;
    }

    /**
     * Only an INVISIBLE frame is shown again; a frame in any other state is left as it is.
     */
    private void showEditLayout(View view) {
        if (editLayout.getVisibility()==View.INVISIBLE) {
            editLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideEditLayout(View view) {
        editLayout.setVisibility(View.INVISIBLE);
    }

    private void onCloseClick(View view) {
        finish();
    }

    /**
     * Handler registered in initViews: type 90, posted by the save screen's home button, closes
     * this screen unless it is already finishing.
     */
    public final void onSaveEvent(TypedData typedData) {
        if (isFinishing()) {
            return;
        }
        if (typedData.type==90) {
            finish();
        }
    }

    /**
     * The guards run in order: a fast repeat click, an image still loading (with a toast) or a
     * save in progress each stop here. Otherwise isSaving is set before any work, so the loading
     * dialog is shown once.
     */
    public final void saveToAlbum(View view) {

        if (AppUtils.isFastClick()) return;
        if (!imageLoaded) {
            AppUtils.showToast(this, "图片加载未完成！");
            return;
        }
        if (isSaving) return;
        isSaving = true;
        AppUtils.showLoadingDialog(this, "正在存入相册");
        // The blur step runs only when the edit frame is visible; the frame is hidden for the
        // first capture so it does not appear in the blurred background, then shown again.
        if (editLayout.getVisibility() != View.INVISIBLE) {
            editLayout.setVisibility(View.INVISIBLE);
            capturedBitmap = ImageUtils.view2Bitmap(rootLayout);
            //模糊截图 editTwoLayout才需要
            editLayout.setVisibility(View.VISIBLE);
            bottomLeftImage.setVisibility(View.INVISIBLE);
            leftImage.setVisibility(View.INVISIBLE);
            bottomRightImage.setVisibility(View.INVISIBLE);
            rightImage.setVisibility(View.INVISIBLE);
            editTwoLayout.setBackground(null);
            int regionWidth = (int) (editTwoLayout.getMeasuredWidth() * sizeScaleX);
            int regionHeight = (int) (editTwoLayout.getMeasuredHeight() * sizeScaleY);
            int[] location = new int[2];
            editTwoLayout.getLocationOnScreen(location);
            //底部偏移量
            float offsetY = -(location[1]) + editTwoLayout.getMeasuredHeight();
            if (offsetY > 0) offsetY = 0;
            //左右偏移量
            float offsetX = -(location[0]) + editTwoLayout.getMeasuredWidth() / 4;
            if (offsetX > 0) offsetX = 0;
            // The width is cut so the shifted copy stays within the capture. For example, a
            // 1080-wide capture with offsetX = -200 limits regionWidth to 880.
            if (regionWidth > capturedBitmap.getWidth() - Math.abs(offsetX) && capturedBitmap.getWidth() > Math.abs(offsetX)) {//如果截图宽度超过正常宽度
                regionWidth = (int) (capturedBitmap.getWidth() - Math.abs(offsetX));
            }
            if (regionHeight > capturedBitmap.getHeight() - Math.abs(offsetY)&& capturedBitmap.getHeight() > Math.abs(offsetY)) {//如果截图高度超过正常高度
                regionHeight = (int) (capturedBitmap.getHeight() - Math.abs(offsetY));
            }
            Bitmap bitmap = Bitmap.createBitmap(regionWidth, regionHeight, Bitmap.Config.ARGB_8888);
            Log.e("3214142213", "getDstArea: " + location[0] + "/" + location[1]);
            Log.e("3214142213", "getDstArea:1 " + regionWidth + "/" + regionHeight);
            Log.e("3214142213", "getDstArea:1 " + capturedBitmap.getWidth() + "/" + capturedBitmap.getHeight());
            Canvas canvas = new Canvas(bitmap);
            Log.e("3214142213", "getDstArea:3 " + (-(location[0]) + editTwoLayout.getMeasuredWidth() / 4) + "/" + (-location[1] + editTwoLayout.getMeasuredHeight()));
            // Translating by the negative offsets before drawing at the origin copies the capture
            // from (-offsetX, -offsetY) onward into the region bitmap.
            canvas.translate(offsetX, offsetY);
            canvas.drawBitmap(capturedBitmap, 0, 0, null);
            int scaledWidth = bitmap.getWidth();
            int scaledHeight = bitmap.getHeight();

            Matrix matrix = new Matrix();
            // The blur then runs at 80% size: an 880 x 400 region becomes 704 x 320.
            matrix.postScale(0.8f, 0.8f);
            Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, scaledWidth, scaledHeight, matrix, true);

            RenderScript blurScript = RenderScript.create(this);
            Allocation blurInAllocation = Allocation.createFromBitmap(blurScript, resizedBitmap);
            ScriptIntrinsicBlur blurFilter = ScriptIntrinsicBlur.create(blurScript, blurInAllocation.getElement());
            blurFilter.setInput(blurInAllocation);
            // 25 is the largest radius ScriptIntrinsicBlur accepts.
            blurFilter.setRadius(25);
            // The blur reads the resized bitmap and writes into a copy of it, which is shown.
            Bitmap blurOutBitmap = resizedBitmap.copy(resizedBitmap.getConfig(), true);
            Allocation blurOutAllocation = Allocation.createFromBitmap(blurScript, blurOutBitmap);
            blurFilter.forEach(blurOutAllocation);
            blurOutAllocation.copyTo(blurOutBitmap);
            editTwoLayout.setBackground(new BitmapDrawable(getResources(), blurOutBitmap));

            capturedBitmap.recycle();
            blurScript.destroy();

        }
        // Second capture, which now includes the blurred background and leaves out the hidden
        // handles; it is also the bitmap SaveBitmapTask writes.
        capturedBitmap = ImageUtils.view2Bitmap(rootLayout);//把activity根布局视图转成bitmap
        ByteArrayOutputStream outputStream = null;
        byte[] byteArray = null;
        try {
            outputStream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 does not change the output.
            capturedBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            byteArray = outputStream.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Hands the bytes to the save screen, which reads this field and clears it; byteArray
        // stays null if compression threw.
        AppUtils.buffer = byteArray;


        if (isFinishing()) return;
        if (capturedBitmap != null) {
            try {
                // An exception thrown while starting the save is reported on the UI thread through
                // the same failure task the worker uses.
                new SaveBitmapTask(this).startSave(new ActivityHolder(this));
            } catch (Exception e) {
                e.printStackTrace();
                this.runOnUiThread(new SaveFailureTask(this));
            }
        }
    }

    /**
     * Writes capturedBitmap to savePath on a new thread. The callback must be an ActivityHolder,
     * since both outcomes cast it to reach its activity for runOnUiThread.
     */
    public class SaveBitmapTask {
        public SaveBitmapTask(Context context) {
        }
        public void startSave(ActionCallback callback) {//存入相册的过程


            savePath = capturedBitmap.toString() + ".png";

            // 在子线程中执行保存图片操作
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        // The worker reads savePath and capturedBitmap from the activity's fields
                        // when it runs. A false result from saveBitmap becomes an IOException so
                        // it takes the same failure path as a thrown error.
                        if (!AppUtils.saveBitmap(capturedBitmap, savePath, EditPhotoActivity.this)) {
                            throw new IOException("could not write " + savePath);
                        }

                        // 在主线程中更新UI，通知图片保存完毕
                        ((ActivityHolder) callback).activity.runOnUiThread(new SaveSuccessTask(((ActivityHolder) callback)));

                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failed write closes the loading layer, allows another save and says so.
                        ((ActivityHolder) callback).activity.runOnUiThread(new SaveFailureTask(EditPhotoActivity.this));
                    }
                }
            }).start();
        }
    }

    /**
     * Also clears isSaving, so a new save can start; ivRight hides the edit frame and tapping the
     * picture area shows it.
     */
    public final void bindClickListeners() {
        isSaving = false;
        findViewById(R.id.ivRight).setOnClickListener(view -> hideEditLayout(view));

        findViewById(R.id.cl_picture).setOnClickListener((view1) -> {
            showEditLayout(view1);
        });

        findViewById(R.id.iv_close).setOnClickListener((view2) -> {
            onCloseClick(view2);
        });


        findViewById(R.id.tv_save).setOnClickListener((vvv) -> {
            saveToAlbum(vvv);
        });
    }


    @Override
    public void onPrepareCreate() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        screenImage = findViewById(R.id.iv_screen);

        bgImage = findViewById(R.id.iv_bg);

        userTestImage = findViewById(R.id.ivUserTest);
        userTestImage2 = findViewById(R.id.ivUserTest2);

        leftImage = findViewById(R.id.ivLeft);
        rightImage = findViewById(R.id.ivRight);
        bottomLeftImage = findViewById(R.id.ivBLeft);
        bottomRightImage = findViewById(R.id.ivBRight);

        rootLayout = findViewById(R.id.flRoot);
        editLayout = findViewById(R.id.cl_edit);
        editTwoLayout = findViewById(R.id.cl_edit_two);

        pictureLayout = findViewById(R.id.cl_picture);
        blackLeftLayout = findViewById(R.id.cl_black_left);
        ConstraintLayout layout1 = findViewById(R.id.cl_water_record);
        blackBottomLayout = findViewById(R.id.cl_black_bottom);
        bottomLayout = findViewById(R.id.cl_bottom);

        saveText = findViewById(R.id.tv_save);

        // A save is refused with a toast until imageLoaded becomes true again.
        imageLoaded = false;
        setSwipeBackEnable(false);
        AppUtils.adjustViewHeight(this, screenImage);

        AppUtils.setTouchScaleEffect(this, saveText);


        // A non-empty stored custom background path is loaded on a separate thread by
        // BitmapLoadTask; an empty string skips loading.
        customBgPath  = PreferenceUtil.getString("customBg", "");
        if (!customBgPath.equals("")) {
            new Thread(new BitmapLoadTask(this)).start();
        }


        bottomRightImage.setOnTouchListener(new ResizeHandleTouchListener(this));

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;

        bindClickListeners();//点击事件




        bottomRightImage.getRotation();


        // Because initBaseView calls initViews before its own registration, this handler stays in
        // place and the default finishOnEvent is not installed.
        registerHandler((data) -> onSaveEvent(data));//订阅消息

    }

    /**
     * Places a newly pasted view and moves the edit frame onto it. Copy mode offsets it 40 px
     * right and down from the active view and takes that view's rotation and scale. Otherwise it
     * is centered on the screen width, less the left black bar, and on the root height.
     */
    public final void alignPastedView(ImageView imageView, PhotoInfo pastedInfo) {

        if (screenImage == null) return;
        // The 10000 sentinel selects the last view; an empty list gives -1 and nothing is placed.
        if (selectedIndex == 10000) {
            selectedIndex = viewList.size() - 1;
            if (selectedIndex == -1) return;
        }
        centerX = originLocation[0] + imageView.getWidth() / 2;
        centerY = originLocation[1] + imageView.getHeight() / 2;
        if (copyPrevious) {
            imageView.setTranslationX(viewList.get(activeIndex).getTranslationX() + 40);
            imageView.setTranslationY(viewList.get(activeIndex).getTranslationY() + 40);
        } else {
            // Worked case: a screen width of 1080, a pasted width of 400 and a 40-px left bar give
            // (1080 - 400) / 2 - 40 = 300.
            imageView.setTranslationX((screenWidth - pastedInfo.width) / 2f - blackLeftLayout.getWidth());//微调
            imageView.setTranslationY(rootLayout.getHeight() / 2f - pastedInfo.height / 2f);
        }


        // The center lists must already hold an entry at selectedIndex, because set replaces an
        // entry and does not append one.
        centerXList.set(selectedIndex, centerX + imageView.getTranslationX());
        centerYList.set(selectedIndex, centerY + imageView.getTranslationY());
        // The frame sits 13 dp above and left of the view; in copy mode it keeps its current scale
        // and rotation instead of taking the view's.
        editLayout.setTranslationX(imageView.getTranslationX() - AppUtils.dpToPx(13f));
        editLayout.setTranslationY(imageView.getTranslationY() - AppUtils.dpToPx(13f));
        editLayout.setVisibility(View.VISIBLE);
        if (!copyPrevious) {
            editLayout.setScaleX(imageView.getScaleX());
            editLayout.setScaleY(imageView.getScaleY());
            editLayout.setRotation(imageView.getRotation());
        }
        if (copyPrevious) {
            float angle = this.viewList.get(this.activeIndex).getRotation();
            float scale = this.viewList.get(this.activeIndex).getScaleX();
            imageView.setRotation(angle);
            imageView.setScaleX(scale);
            imageView.setScaleY(scale);

        }
        // The placed view becomes the source for the next copy.
        activeIndex = selectedIndex;
    }

    @Override
    public void initAnylayerShow() {

    }


    public enum TouchState {
        NONE,
        DOWN,
        MOVE
    }


}
