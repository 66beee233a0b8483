/*
 * Lets the user pick one image, frame a square region of it under a grid overlay, and split that
 * region into rows × cols tiles that can be square or round and can have a border. Once cropped,
 * the tiles and a stitched grid image are saved to external storage and a result screen opens.
 * initBaseView binds the views and asks for notch info. Crop setup then runs in applyInsets:
 * initDefaults, then loadSourceImage. Main-thread ValueHolder events from EventBus change mode,
 * border width or border color through handleEvent, which redraws the frame via applyConfig. The
 * make button runs cropImage, then saveImages on a worker thread, then CutPicDoneActivity on the
 * UI thread.
 */
package com.raldator.imagecuttingfour.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.raldator.imagecuttingfour.base.ImageCuttingFourBaseConstraintLayout;
import com.raldator.imagecuttingfour.imagepicker.activity.PhotoPickerActivity;
import com.raldator.imagecuttingfour.view.CropFrameView;
import com.raldator.imagecuttingfour.view.CutPicToolView;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.smarx.notchlib.INotchScreen;
import com.smarx.notchlib.NotchScreenManager;
import com.yalantis.ucrop.callback.BitmapCropCallback;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.OverlayView;
import com.yalantis.ucrop.view.TransformImageView;
import com.yalantis.ucrop.view.UCropView;

import app.common.util.tools.ActivityStack;
import app.imagecut.picker.CropPiece;
import app.imagecut.picker.GlideImageLoader;
import app.imagecut.picker.ImageLoaderConfig;
import app.imagecut.picker.ImageProcessor;
import app.imagecut.picker.PermissionRequester;
import app.imagecut.picker.PickerConfig;
import app.imagecut.picker.ValueHolder;
import app.imagecut.picker.ViewHelper;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import per.goweii.anylayer.AnyLayer;

public class ImageCuttingFourActivity extends BFYBaseActivity {

    public ConstraintLayout bottomLayout;
    public UCropView uCropView;
    public GestureCropImageView cropImageView;
    public OverlayView overlayView;
    public CropFrameView cropFrameView;
    public CutPicToolView toolView;
    public ImageView makeButton;
    public ImageView backButton;
    public Bitmap sourceBitmap;
    public File outputFile;
    /**
     * Passed to cropFrameView.setRatio on every applyConfig; this class assigns it nowhere else.
     */
    public float ratio = 1f;

    /**
     * Grid size used for splitting and stitching; initDefaults and setMode both set it to 2 × 2,
     * and only applyConfig changes it.
     */
    public int rows;
    public int cols;
    public boolean round;
    /**
     * Border settings are read both by applyConfig, which draws the preview, and by cropImage,
     * which applies addBorder to each tile.
     */
    public int borderWidth;
    public int borderColor;


    public AnyLayer loadingLayer;

    /**
     * Set true in onResume and cleared just before the result screen is launched, so a finished
     * save opens that screen at most once per resume.
     */
    public boolean resumed;
    /**
     * Stored only on the first EventBus registration; see setMessageListener.
     */
    public MessageListener messageListener;
    /**
     * Written on the UI thread in cropImage and then read by the saveImages worker thread.
     */
    public List<CropPiece> pieces;//分割好的图片


    @Override
    public void initAnylayerShow() {

    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_cut_pic_image_cutting_four;
    }

    @Override
    public void initBaseView(Bundle bundle) {
        BarUtils.transparentStatusBar(getWindow());
        bottomLayout = findViewById(R.id.cl_bottom);
        uCropView = findViewById(R.id.ucrop);
        cropFrameView = findViewById(R.id.view_crop_frame);


        toolView = findViewById(R.id.tool_view);
        makeButton = findViewById(R.id.iv_make);
        backButton = findViewById(R.id.iv_back);
        ViewHelper.bindFeedback(makeButton);
        ViewHelper.bindFeedback(backButton);



        // Finishes every other instance of this activity in the stack except those at position 0
        // and at the last position. For example, with instances at indices 0, 2 and 3 of a
        // four-entry list, only index 2 is finished.
        List<Activity> list = ActivityStack.getActivities();
        for (int i = 0; i < list.size(); i++) {
            if(list.get(i) instanceof ImageCuttingFourActivity){
                if(i!=0){
                    if(i!=list.size() - 1){
                        list.get(i).finish();
                    }
                }
            }
        }


        getSwipeBackLayout().setEnableGesture(false);


        NotchScreenManager.getInstance().setDisplayInNotch(this);
        // The notch callback goes on to run initDefaults and loadSourceImage, so cropImageView
        // stays null until notch info arrives.
        NotchScreenManager.getInstance().getNotchInfo(this,info -> applyInsets(info));
        // Registers with EventBus so that onMessageEvent starts receiving ValueHolder events.
        setMessageListener(this::handleEvent);


        setupClicks();
    }

    /**
     * uCrop's own frame and grid are hidden because CropFrameView draws the grid. Rotation is off
     * and the target aspect ratio is 1.0, so the crop is always square; this must run before
     * loadSourceImage calls setImageUri.
     */
    public final void initiateRootViews() {
        cropImageView = uCropView.getCropImageView();
        overlayView = uCropView.getOverlayView();
        overlayView.setShowCropFrame(false);
        overlayView.setShowCropGrid(false);

        cropImageView.setTransformImageListener(transformListener);
        cropImageView.setRotateEnabled(false);
        cropImageView.setTargetAspectRatio(1.0f);
        cropImageView.setImageToWrapCropBounds();
    }

    /**
     * Fades the crop view in once the image has loaded, and closes the screen if the image cannot
     * be loaded.
     */
    public TransformImageView.TransformImageListener transformListener = new TransformImageView.TransformImageListener() {
        @Override
        public void onLoadComplete() {
            uCropView.animate().alpha(1).setDuration(300).setInterpolator(new AccelerateInterpolator());
        }
        @Override
        public void onLoadFailure(@NonNull Exception e) {
            finish();
        }
        @Override
        public void onRotate(float currentAngle) {
        }
        @Override
        public void onScale(float currentScale) {
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the result screen started by saveImages; result code 0 equals
        // Activity.RESULT_CANCELED, and in that case this screen finishes too.
        if (requestCode == 0) {
            if (resultCode == 0) {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        ViewHelper.animateExit(this, bottomLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Deletes the temporary cropped JPEG that loadSourceImage set as uCrop's output.
        if (outputFile != null && outputFile.exists()) {
            outputFile.delete();
        }
    }

    /**
     * Runs on the main thread, so handleEvent can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ValueHolder holder) {
        messageListener.handleEvent(holder);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    /**
     * Dispatches on position: 5 sets the mode (0 square, 1 round), 4 sets the border width, and 3
     * maps a color value through ViewHelper.parseColor. The payload is cast to int, so it must be
     * an Integer. Any other position is ignored, and each handled case redraws the frame using the
     * current rows, cols and round.
     */
    private void handleEvent(ValueHolder v) {
        int what = v.position;
        if (what == 5) {
            int type = (int) v.payload;
            setMode(type);
        } else if (what == 4) {
            borderWidth = (int) v.payload;
            applyConfig(rows, cols, round);
        } else if (what == 3) {
            borderColor = ViewHelper.parseColor((int) v.payload);
            applyConfig(rows, cols, round);
        }
    }

    public final void cropImage() {

        // uCrop writes the crop as JPEG at quality 100 to outputFile and then calls back with that
        // file's Uri.
        cropImageView.cropAndSaveImage(Bitmap.CompressFormat.JPEG, 100, new BitmapCropCallback() {
            @Override
            public void onBitmapCropped(@NonNull Uri uri, int i, int i1, int i2, int i3) {

                Bitmap bitmap = ViewHelper.loadBitmap(ImageCuttingFourActivity.this, uri);
                // Crops smaller than 3 px on either side are rejected with a toast; a 2 × 500
                // result, for example, stops here and nothing is saved.
                if (bitmap.getWidth() < 3 || bitmap.getHeight() < 3) {
                    ToastUtils.showShort(R.string.cut_pic_image_small_image_cutting);
                    return;
                }
                // splitBitmap takes cols before rows. Each tile's border is sized against the full
                // cropped width, not the tile width.
                pieces = ImageProcessor.getInstance().splitBitmap(bitmap, cols, rows, round);
                for (CropPiece piece : pieces) {
                    piece.bitmap = ImageProcessor.getInstance().addBorder(piece.bitmap, bitmap.getWidth(), borderWidth, round, borderColor);
                }


                showLoading(ImageCuttingFourActivity.this, "图片生成中...");
                saveImages(new Callback() {
                });
            }

            @Override
            public void onCropFailure(@NonNull Throwable t) {
                ToastUtils.showShort(R.string.cut_pic_save_error_image_cutting);
                // Dismisses the loading dialog if one is showing, so a failed crop does not leave
                // the screen blocked.
                if (loadingLayer != null && loadingLayer.isShow()) {
                    loadingLayer.dismiss();
                }
                Log.e("12311",t.toString());
            }
        });
    }

    public interface Callback {
    }

    public final void saveImages(Callback callback) {
        // File writes and the stitch run off the UI thread; only the navigation step is posted
        // back with runOnUiThread.
        new Thread(() -> {
            Bitmap splitBitmap = ImageProcessor.getInstance().stitchGrid(pieces, rows, cols);
            String saveDirectory = getSaveDirectory();
            ArrayList<String> paths = new ArrayList<>();
            for (int i = 0; i < pieces.size(); i++) {
                CropPiece piece = pieces.get(i);
                // Each tile name joins "small", the index and the current milliseconds with no
                // separator. Index 1 at time T gives "small1T.png", which stays unique per tile
                // within one run.
                String path = saveDirectory + "/small" + i + System.currentTimeMillis() + ".png";
                ImageUtils.save(piece.bitmap, path, Bitmap.CompressFormat.JPEG);
                // Each saved file is broadcast for media scanning so the gallery can list it.
                notifyMediaScan(ImageCuttingFourActivity.this,path);
                paths.add(path);
            }
            final String bigPath = saveDirectory + "/big" + System.currentTimeMillis() + ".png";
            ImageUtils.save(splitBitmap, bigPath, Bitmap.CompressFormat.PNG, 100);
            notifyMediaScan(ImageCuttingFourActivity.this,bigPath);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // If the activity has not been resumed since the last launch, the dialog stays
                    // up and no navigation happens. Request code 0 ties the result screen back to
                    // onActivityResult.
                    if (isResumed(ImageCuttingFourActivity.this)) {
                        setResumed(ImageCuttingFourActivity.this,false);
                        if (getLoadingLayer(ImageCuttingFourActivity.this) != null && getLoadingLayer(ImageCuttingFourActivity.this).isShow()) {
                            getLoadingLayer(ImageCuttingFourActivity.this).dismiss();
                        }
                        Intent intent = new Intent(ImageCuttingFourActivity.this, CutPicDoneActivity.class);
                        intent.putExtra("path", bigPath);
                        startActivityForResult(intent, 0);
                    }
                }
            });
        }).start();
    }

    private AnyLayer getLoadingLayer(ImageCuttingFourActivity imageCuttingFourActivity) {
        return imageCuttingFourActivity.loadingLayer;
    }

    /**
     * Returns the value it just stored.
     */
    private boolean setResumed(ImageCuttingFourActivity imageCuttingFourActivity, boolean b) {
        imageCuttingFourActivity.resumed = b;
        return b;
    }

    private boolean isResumed(ImageCuttingFourActivity imageCuttingFourActivity) {
        return imageCuttingFourActivity.resumed;
    }

    public final void showLoading(Context context, String tips) {

        // The dialog cannot be dismissed by touching outside it or pressing back. It is kept in
        // loadingLayer so that the save and failure paths can close it.
        loadingLayer = AnyLayer.with(context).contentView(R.layout.dialog_loading_ad_image_cutting_four)
                .cancelableOnTouchOutside(false).cancelableOnClickKeyBack(false).backgroundColorInt(context.getResources().getColor(R.color.dialog_bg_image_cutting)).bindData(layer -> {
                    TextView text = (TextView) layer.getView(R.id.tv_text);
                    // An empty tips string keeps whatever text the layout already has.
                    if (!tips.equals("")) {
                        text.setText(tips);
                    }
                    ImageView loading = (ImageView) layer.getView(R.id.ivLoading);
                    RotateAnimation anim = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                            0.5f);// 这里的0.5f是设定图片旋转轴的x y点的
                    anim.setDuration(1000);// 设置动画执行的时间
                    anim.setInterpolator(new LinearInterpolator());
                    anim.setRepeatCount(Animation.INFINITE);// 设置动画重复执行次数-1为无穷大
                    anim.setRepeatMode(Animation.RESTART);
                    loading.startAnimation(anim);
                });
        loadingLayer.show();
        Log.e("12311","弹窗");
    }


    private void notifyMediaScan(ImageCuttingFourActivity imageCuttingFourActivity, String picturePath) {
        imageCuttingFourActivity.scanFile(picturePath);
    }

    public final void scanFile(String path) {
        // Sends the legacy media-scanner broadcast for a single file Uri.
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(Uri.fromFile(new File(path)));
        sendBroadcast(scanIntent);
    }

    public final void startCrop() {
        cropImage();
    }

    /**
     * Both modes use a 2 × 2 grid and differ only in round; values other than 0 and 1 change
     * nothing.
     */
    public final void setMode(int t) {
        if (t == 0) {
            round = false;
            applyConfig(2, 2, round);
        } else if (t == 1) {
            round = true;
            applyConfig(2, 2, round);
        }
    }

    public final void loadSourceImage() {
        // FILE_PATH is the first path handed over by the picker callback in openPicker.
        String path = getIntent().getStringExtra("FILE_PATH");
        Uri sourceUri = Uri.parse("file://" + path);
        // The bitmap is decoded only to check that the file is readable; if it is null, the screen
        // shows a toast and closes.
        sourceBitmap = ViewHelper.loadBitmap(this, sourceUri);
        if (sourceBitmap == null) {
            Toast.makeText(this, "图片错误", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Two mkdir steps are needed because mkdir does not create missing parents. The result is
        // the same nested folder that getSaveDirectory builds with mkdirs.
        File file = new File(Environment.getExternalStorageDirectory(), "四宫格切图");
        if (!file.exists()) {
            file.mkdir();
        }
        File f = new File(file,"/四宫格切图");
        if (!f.exists()) {
            f.mkdir();
        }
        // The crop output is named after the current epoch milliseconds and is deleted in
        // onDestroy.
        outputFile = new File(f, new Date().getTime() + ".jpeg");
        Uri destinationUri = Uri.fromFile(outputFile);
        if (sourceUri == null || destinationUri == null) {
            finish();
            return;
        }
        try {
            cropImageView.setImageUri(sourceUri, destinationUri);
        } catch (Exception e) {
            finish();
        }
    }


    /**
     * Called from the saveImages worker thread. mkdirs creates both levels of the folder when
     * needed.
     */
    public final String getSaveDirectory() {
        File file = new File(Environment.getExternalStorageDirectory(), "四宫格切图/四宫格切图");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * 动态权限申请
     */

    public static void startActivity(Context context,String security, PermissionRequester permissionRequester) {
        //是否获得了相应的权限
        String[] storagePermissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
        };
        // The explanation text covers only the permission groups still missing; when everything is
        // already granted it stays an empty string.
        String[] cameraPermissions = new String[]{
                Manifest.permission.CAMERA
        };
        String permissionContent = "";
        if (!hasPermissions(context, storagePermissions) && !hasPermissions(context, cameraPermissions)) {
            permissionContent = "存储权限:用于您从相册选取照片以及将图片保存至系统相册" + "\n\n" + "相机权限：用于拍摄照片！";
        } else if (!hasPermissions(context, storagePermissions)) {
            permissionContent = "存储权限:用于您从相册选取照片以及将图片保存至系统相册";
        } else if (!hasPermissions(context, cameraPermissions)) {
            permissionContent = "相机权限：用于拍摄照片！";
        }
        // All three permissions are requested together whatever is missing, and the picker opens
        // only through the grant callback. context must be an Activity, or the cast throws.
        permissionRequester.requestPermissions((Activity)context, "image_cutting_general", permissionContent, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA}, () -> {
            openPicker(context,security);
        });
    }

    /**
     * 打开图片选择列表
     */
    public static void openPicker(Context context,String security) {
        // PickerConfig is static shared state: the loader config, pick type and result callback
        // set here are what the picker screen reads.
        ImageLoaderConfig config = new ImageLoaderConfig.Builder()
                .imageLoader(new GlideImageLoader())
                .context(context)
                .build();
        PickerConfig.init(config);
        Activity activity = (Activity) context;
        PickerConfig.pickType = 1;
        // Opens this activity with the first picked path. The picker is asked for at most one
        // image, so paths.get(0) is the single selection.
        PickerConfig.resultCallback = paths -> {
            Intent intent =new Intent(context, ImageCuttingFourActivity.class);
            intent.putExtra("FILE_PATH",paths.get(0));
            context.startActivity(intent);
        };
        if (PickerConfig.config == null) {
            throw new IllegalArgumentException("you must call init() first");
        }
        Intent pickIntent = new Intent();
        // Asks for a single pick in a four-column grid, without the camera tile.
        pickIntent.putExtra("PARAM_MAX_COUNT", 1);
        pickIntent.putExtra("PARAM_MODE", 1);
        pickIntent.putExtra("PARAM_SELECTED", (Serializable) null);
        pickIntent.putExtra("PARAM_ROW_COUNT", 4);
        pickIntent.putExtra("PARAM_SHOW_CAMERA", false);
        pickIntent.putExtra("PARAM_CUSTOM_PICK_TEXT_RES", R.string.general_send_image_cutting);
        pickIntent.putExtra("PARAM_FILE_CHOOSE_INTERCEPTOR", (Parcelable) null);
        pickIntent.putExtra("param_path", (String) null);
        pickIntent.putExtra("security", security);
        if (activity == null) {
            throw new IllegalArgumentException("you must call from() first");
        }
        pickIntent.setClass(activity, PhotoPickerActivity.class);
        // Started with request code 0 on the calling activity, not on this one.
        activity.startActivityForResult(pickIntent, 0);
    }

    /**
     * Returns false at the first permission not granted; an empty array counts as all granted.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public interface MessageListener {
        void handleEvent(ValueHolder v);
    }

    /**
     * Every id must exist in the current layout, or child is null and setOnClickListener throws.
     */
    public void bindClicks(@IdRes int[] ids, final ImageCuttingFourBaseConstraintLayout.ClickHandler cb) {
        for (final int id : ids) {
            View child = findViewById(id);
            child.setOnClickListener(cb::onClick);
        }
    }

    public final void setupClicks() {
        bindClicks(new int[]{R.id.iv_back, R.id.iv_make}, this::onViewClick);
    }

    @SuppressLint("SimpleDateFormat")
    private void onViewClick(View v) {
        // Rapid repeat taps are dropped, which keeps a double tap from starting two crops.
        if (ViewHelper.isFastClick()) return;
        int viewId = v.getId();
        if (viewId == R.id.iv_back) {
            ViewHelper.animateExit(this, bottomLayout);
        } else if (viewId == R.id.iv_make) {
            startCrop();
        }
        Log.e("12311",(new SimpleDateFormat("yyyy/MM/dd-HH:mm:ss:SSS")).format(new Date()));
    }


    public void setMessageListener(MessageListener messageListener) {
        // Registers at most once; on a later call while registered, the new listener is ignored
        // and the first one stays.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            this.messageListener = messageListener;
        }
    }

    /**
     * Defaults are a 2 × 2 square grid with no border and white color. initiateRootViews runs
     * first so the crop view is ready before loadSourceImage.
     */
    public final void initDefaults() {
        initiateRootViews();
        int rows = 2;
        int cols = 2;
        boolean round = false;
        int borderWidth = 0;
        int borderColor = Color.WHITE;
        this.rows = rows;
        this.cols = cols;
        this.round = round;
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
        applyConfig(rows, cols, round);
    }

    /**
     * Also pushes the current borderColor and borderWidth fields, so handlers that change only
     * those fields still get a full redraw through this method.
     */
    public final void applyConfig(int rows, int cols, boolean round) {
        this.rows = rows;
        this.cols = cols;
        this.round = round;
        cropFrameView.setRatio(ratio);
        cropFrameView.setGrid(rows, cols);
        cropFrameView.setBorderColor(borderColor);
        cropFrameView.setBorderWidth(borderWidth);
        cropFrameView.setRound(round);
        cropFrameView.refresh();
    }

    private void applyInsets(INotchScreen.NotchScreenInfo info) {

        // Sets the placeholder's height to the bottom edge of the first notch rect; a rect whose
        // bottom is 80 px gives an 80 px spacer.
        if (info.hasNotch && info.notchRects.size() > 0) {
            ImageView iv_notch = findViewById(R.id.iv_notch);
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) iv_notch.getLayoutParams();
            lp.height = info.notchRects.get(0).bottom;
            iv_notch.setLayoutParams(lp);
        }
        // The order matters: initDefaults sets cropImageView, which loadSourceImage then uses.
        initDefaults();
        loadSourceImage();
    }

}
