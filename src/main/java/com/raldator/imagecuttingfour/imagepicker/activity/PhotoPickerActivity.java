/*
 * Lets the user pick photos from device albums in a grid or shoot them with an embedded CameraX
 * preview, then hands the chosen paths back. onCreate reads the launch extras, initViews builds
 * the grid, bottom panels and album popup, and initCameraViews binds the camera once the provider
 * is ready. The selection lives in pickerHelper's adapter, and updateBottomState re-syncs the
 * bottom panels after each change. The nested scroll view's position drives a crossfade between
 * the album panels and the camera controls. Results leave through the static
 * PickerConfig.resultCallback from the confirm, done and capture-complete buttons, or through
 * setResult via handleSelection for results that come back from other screens.
 */
package com.raldator.imagecuttingfour.imagepicker.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraInfoUnavailableException;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.imagecuttingfour.imagepicker.FileChooseInterceptor;
import com.raldator.imagecuttingfour.imagepicker.model.Album;
import com.raldator.imagecuttingfour.imagepicker.util.PickerNestedScrollView;
import com.raldator.imagecuttingfour.imagepicker.util.PickerRecycleView;
import com.raldator.imagecuttingfour.imagepicker.widget.PickerBottomLayout;
import com.raldator.imagecuttingfour.ui.R;
import com.raldator.security.SecurityVerify;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.smarx.notchlib.INotchScreen;
import com.smarx.notchlib.NotchScreenManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.common.util.concurrent.ListenableFuture;

import app.imagecut.picker.core.AlbumLoader;
import app.imagecut.picker.AlbumLoaderBase;
import app.imagecut.picker.CameraIntentHelper;
import app.imagecut.picker.CropStateHolder;
import app.imagecut.picker.GridSpacingDecoration;
import app.imagecut.picker.PhotoGridAdapter;
import app.imagecut.picker.PickerConfig;
import app.imagecut.picker.AlbumPickerLoader;
import app.imagecut.picker.core.PickerTextHelper;
import app.imagecut.picker.PopupDismissListener;
import app.imagecut.picker.ThumbnailAdapter;
import app.util.DensityUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PhotoPickerActivity extends BasePickerActivity implements CropStateHolder {

    /**
     * Set false on the first tap of the done button, and set back to true in onResume or when the
     * count check fails, so a second tap before finishing is ignored.
     */
    public boolean clickEnabled; //防止点击过快

    /**
     * Owns the photo grid adapter and its list of selected paths; the bottom panels, count limits
     * and results all read the selection from here.
     */
    public final AlbumPickerLoader pickerHelper = new AlbumPickerLoader();

    /**
     * Feeds the album list shown in the popup; its loader is started with id 2 in initViews and
     * released in onDestroy.
     */
    public final AlbumLoader albumLoader = new AlbumLoader();

    /**
     * Routes an album chosen in the popup to applyAlbum, which retitles the screen and reloads the
     * grid.
     */
    public final AlbumLoader.AlbumSelectListener albumSelectListener = album -> applyAlbum(this, album);

    /**
     * Picking mode from PARAM_MODE, default 1: in mode 1 the bottom layout and thumbnail strip are
     * fed the selection, and in mode 2 a camera-intent shot goes to cropping first.
     */
    public int mode;
    /**
     * From PARAM_MAX_COUNT, default 1; the value 1 means single pick, which hides the clear button
     * and bottom layout and skips the two-to-nine count check.
     */
    public int maxCount;
    public int rowCount = 4;
    public String sourcePath;
    public FileChooseInterceptor fileChooseInterceptor;
    public PickerBottomLayout bottomLayout;
    public ConstraintLayout bottomBackgroundLayout;
    public ConstraintLayout selectLayout;
    public PickerRecycleView recyclerView;
    public View albumView;
    public ListView albumListView;
    public TextView tvTitle;
    public TextView tvClear;
    public TextView securityText;
    public PopupWindow albumPopup;
    /**
     * Y position of the last ACTION_DOWN on the title, compared on ACTION_UP to tell a tap from a
     * drag.
     */
    public float touchStartY;
    public ThumbnailAdapter selectAdapter;
    public GridLayoutManager gridLayoutManager;
    public PickerNestedScrollView nestedScrollView;

    public CameraIntentHelper cameraCapture;  //拍照获取照片
    /**
     * Set from PARAM_SHOW_CAMERA; when true the grid is given a CameraIntentHelper, whose shots
     * come back under request 1111.
     */
    public boolean showCamera = false;

    public ConstraintLayout cameraOperationLayout;
    public PreviewView cameraPreview;
    public RelativeLayout cameraPreLayout;
    public TextView cameraPreText;
    public LinearLayout cameraLineLayout;
    public ImageView cameraLineImage;
    public ImageView flashImage;
    public ImageView taskImage;
    public TextView cameraBackText;
    public ImageView changeCameraImage;
    public ConstraintLayout cameraDoneLayout;
    public ImageView cameraDoneImage;
    public ImageView cameraAnimaImage;
    public ImageView taskSureImage;
    /**
     * Absolute path of the last successfully saved capture; onError sets it to null, which makes
     * onCompleteClick return without doing anything.
     */
    public String photoPath;
    /**
     * Target file of the most recent takePhoto call; onRetakeClick deletes it.
     */
    public File photoFile;

    public ListenableFuture<ProcessCameraProvider> cameraProviderFuture;
    public ProcessCameraProvider cameraProvider;
    /**
     * Reassigned on every bind, so takePhoto uses the capture use case of the lens currently
     * bound.
     */
    public ImageCapture imageCapture;
    public Camera camera;

    /**
     * String resource from PARAM_CUSTOM_PICK_TEXT_RES, 0 when the extra is absent, handed to the
     * bottom layout.
     */
    @StringRes
    public int customPickTextRes;
    public final PhotoGridAdapter.PhotoSelectionListener itemClickListener = this::onPhotoChanged;

    /**
     * Every selection change in the grid arrives here through itemClickListener and re-runs
     * updateBottomState; the path itself is not used.
     */
    private void onPhotoChanged(String file) {
        updateBottomState();
    }

    /**
     * Snaps the nested scroll view to state 1; onCameraBackClick snaps it back to state 0.
     */
    private void onCameraPreClick(View view) {
        nestedScrollView.snapToState(1);
    }

    /**
     * Besides snapping back to state 0, this hides the guide-line overlay and resets its icon, so
     * the overlay starts hidden next time.
     */
    private void onCameraBackClick(View view) {
        nestedScrollView.snapToState(0);
        cameraLineLayout.setVisibility(View.GONE);
        cameraLineImage.setImageResource(R.mipmap.ic_camera_line_image_cutting);
    }

    /**
     * Toggles the line overlay first, then picks the icon from the new visibility, so the icon
     * always matches the overlay.
     */
    private void onCameraLineClick(View view) {
        cameraLineLayout.setVisibility(cameraLineLayout.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        if (cameraLineLayout.getVisibility() == View.GONE) {
            cameraLineImage.setImageResource(R.mipmap.ic_camera_line_image_cutting);
        } else {
            cameraLineImage.setImageResource(R.mipmap.ic_camera_line_select_image_cutting);
        }
    }

    /**
     * The switch button's selected flag is the lens choice: selected means front. It is flipped
     * before rebinding because bindCameraUseCases reads it.
     */
    private void onSwitchCameraClick(View view) {
        changeCameraImage.setSelected(!changeCameraImage.isSelected());
        startCamera(cameraProvider);
    }

    /**
     * Ignored while the front lens is in use. Otherwise it toggles the torch, sets the open icon,
     * and replaces it with the closed one when the torch is now off.
     */
    private void onFlashClick(View view) {
        if (changeCameraImage.isSelected()) {
            return;
        }
        flashImage.setSelected(!flashImage.isSelected());
        camera.getCameraControl().enableTorch(flashImage.isSelected());
        flashImage.setImageResource(R.mipmap.ic_camera_flash_open_image_cutting);
        if (!flashImage.isSelected()) {
            flashImage.setImageResource(R.mipmap.ic_camera_flash_no_image_cutting);
        }
    }

    /**
     * Confirms the captured photo. With maxCount 1 the single path goes to
     * PickerConfig.resultCallback and the activity finishes; otherwise the camera controls return,
     * the current album is re-applied and the path joins the grid selection.
     */
    private void onCompleteClick(View view) {
        if (photoPath == null) {
            return;
        }

        if (maxCount == 1) {
            if (PickerConfig.resultCallback != null) {
                ArrayList<String> paths = new ArrayList<>();
                paths.add(photoPath);
                PickerConfig.resultCallback.onResult(paths);
            }
            finish();
        } else {
            Glide.with(this).clear(cameraDoneImage);// 释放图片所占内存
            cameraOperationLayout.setVisibility(View.VISIBLE);
            cameraDoneLayout.setVisibility(View.GONE);
            AlbumLoader loader = albumLoader;
            // Re-applying the album at selectedPosition goes through albumSelectListener to
            // applyAlbum, which restarts the grid loader for that album.
            Album album = Album.fromCursor((Cursor) loader.adapter.getItem(loader.selectedPosition));
            loader.adapter.setSelectedAlbum(album);
            loader.listener.onAlbumSelected(album);
            // The path is appended directly, and the adapter's listener, if set, is told as though
            // the photo had been tapped; the grid then redraws with it marked.
            pickerHelper.adapter.getSelectedPaths().add(photoPath);
            if (pickerHelper.adapter.listener != null) {
                pickerHelper.adapter.listener.onItemSelected(photoPath);
            }
            pickerHelper.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Discards the capture: it returns to the camera controls, deletes the file, and sends a
     * media-scan broadcast for the now-missing path.
     */
    private void onRetakeClick(View view) {
        Glide.with(this).clear(cameraDoneImage);// 释放图片所占内存
        cameraOperationLayout.setVisibility(View.VISIBLE);
        cameraDoneLayout.setVisibility(View.GONE);
        deleteFile(photoFile);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + photoFile.getAbsolutePath()));
        sendBroadcast(intent);
    }

    /**
     * Deletes a plain file, or a directory by recursing into its children and then removing the
     * emptied directory itself; a path that does not exist is left alone.
     */
    public void deleteFile(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
            file.delete();
        }
    }

    //         启动相机
    public void startCamera(@NonNull ProcessCameraProvider cameraProvider) {
        // The preview is made transparent, and binding runs 50 ms later on this thread's handler;
        // bindCameraUseCases makes the preview opaque again once the new use cases are bound.
        cameraPreview.setAlpha(0F);
        new Handler().postDelayed(() -> bindCameraUseCases(cameraProvider), 50);
    }

    /**
     * Builds preview and still-capture use cases for the lens chosen by changeCameraImage. The
     * capture targets the display's rotation and a resolution equal to the screen's width by
     * height.
     */
    private void bindCameraUseCases(ProcessCameraProvider cameraProvider) {
        Preview preview = new Preview.Builder().build();
        CameraSelector cameraSelector = new CameraSelector.Builder()
                .requireLensFacing(changeCameraImage.isSelected() ? CameraSelector.LENS_FACING_FRONT : CameraSelector.LENS_FACING_BACK)
                .build();
        imageCapture = new ImageCapture.Builder()
                .setTargetRotation(cameraPreview.getDisplay().getRotation())
                .setTargetResolution(new Size(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight()))
                .build();
        // Unbinding first means a lens switch replaces the earlier binding instead of adding to
        // it.
        cameraProvider.unbindAll();
        camera = cameraProvider.bindToLifecycle(this, cameraSelector,
                imageCapture,  preview);
        preview.setSurfaceProvider(cameraPreview.getSurfaceProvider());
        cameraPreview.setAlpha(1F);
        // The front lens gets no flash control, so the flag is cleared and the icon removed; the
        // back lens shows the flash-off icon.
        if (changeCameraImage.isSelected()) {
            flashImage.setSelected(false);
            flashImage.setImageResource(0);
        } else {
            flashImage.setImageResource(R.mipmap.ic_camera_flash_no_image_cutting);
        }
    }


    /**
     * Wires the album grid, bottom panels, album popup and scroll behaviour, reading more extras
     * as it goes. It must run after mode, maxCount, rowCount and showCamera are set, because the
     * panel ratio, grid columns and picker setup depend on them.
     */
    @SuppressLint({"ClickableViewAccessibility"})
    public final void initViews() {
        TextView text = findViewById(R.id.tvSecurity);
        securityText = text;
        String packageName = getPackageName();
        String logo = getIntent().getStringExtra("security");
        // The tvSecurity label is shown only when SecurityVerify.securityPackageName rejects the
        // package name paired with the security extra.
        if (!SecurityVerify.securityPackageName(packageName, logo)) {
            text.setVisibility(View.VISIBLE);
        }
        // Must come before updateBottomState below, which uses the selectLayout and selectAdapter
        // created here.
        initCameraSelect();
        bottomLayout = findViewById(R.id.picker_bottom);
        recyclerView = findViewById(R.id.recycler_view);
        RelativeLayout topView = findViewById(R.id.picker_top);

        tvClear = findViewById(R.id.tv_clear);
        tvClear.setOnClickListener(this::onClearClick);
        bottomBackgroundLayout = findViewById(R.id.bg_picker_bottom);

        ConstraintLayout.LayoutParams backgroundlayoutParams = (ConstraintLayout.LayoutParams) bottomBackgroundLayout.getLayoutParams();
        // Multi-pick gets a taller bottom panel, 375:190, than single pick's 375:108.
        backgroundlayoutParams.dimensionRatio = maxCount > 1 ? "375:190" : "375:108";  //使该控件宽高比为x:y
        bottomBackgroundLayout.setLayoutParams(backgroundlayoutParams);
        gridLayoutManager = new GridLayoutManager(this, rowCount);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new GridSpacingDecoration());

        // 预留空间以供展开
        View dummyView = new View(this);
        dummyView.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(100)));
        recyclerView.addFooterView(dummyView);

        // With the camera enabled, the grid gets a CameraIntentHelper whose shots return through
        // onActivityResult under request 1111; otherwise null is passed.
        if (!showCamera) {
            pickerHelper.setupPicker(this, recyclerView, itemClickListener, maxCount, rowCount, mode, null);
        } else {
            cameraCapture = new CameraIntentHelper(this);
            pickerHelper.setupPicker(this, recyclerView, itemClickListener, maxCount, rowCount, mode, cameraCapture);
        }
        pickerHelper.initAlbumLoader(this);

        fileChooseInterceptor = getIntent().getParcelableExtra("PARAM_FILE_CHOOSE_INTERCEPTOR");
        ArrayList<String> selected = getIntent().getStringArrayListExtra("PARAM_SELECTED");
        //如果有传参数,先把图片列表的选中数据清空,然后再选中传递过来的data
        if (!(selected == null || selected.isEmpty())) {
            PhotoGridAdapter photoAdapter = pickerHelper.adapter;
            // The incoming list becomes the adapter's selection object itself, so later selection
            // changes are written into that list.
            photoAdapter.selectedPaths = selected;
            photoAdapter.notifyDataSetChanged();
        }

        customPickTextRes = getIntent().getIntExtra("PARAM_CUSTOM_PICK_TEXT_RES", 0);
        bottomLayout.setCustomPickText(customPickTextRes);
        // Syncs the bottom panels with any preselected paths before the screen shows.
        updateBottomState();

        topView = findViewById(R.id.picker_top);
        albumView = View.inflate(this, R.layout.dialog_system_album_image_cutting_four, null);
        albumListView = albumView.findViewById(R.id.listView);
        albumLoader.bind(this, albumListView, albumSelectListener);
        AlbumLoaderBase loaderBase = albumLoader;
        // Starts the album-list query with loader id 2, and the album loader itself receives the
        // callbacks.
        loaderBase.loaderManager.initLoader(2, null, loaderBase);
        tvTitle = findViewById(R.id.tv_title);
        // A press counts as a tap when ACTION_UP lands within 20 pixels vertically of ACTION_DOWN.
        // For example, down at y 30 and up at y 42 differ by 12 and toggle the popup, while up at
        // y 60 is treated as a drag and does nothing.
        tvTitle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int actionMask = event.getAction();
                switch (actionMask) {
                    case MotionEvent.ACTION_DOWN: {
                        touchStartY = event.getY();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        float currentY = event.getY();
                        if (Math.abs(currentY - touchStartY) < 20) {   //点击事件
                            //显示相册列表
                            if (albumPopup != null && albumPopup.isShowing()) {
                                // With the popup already open, applyAlbum with a null album only
                                // resets the title arrow.
                                applyAlbum(PhotoPickerActivity.this, null);
                            } else {
                                int[] location = new int[2];
                                findViewById(R.id.recycler_view).getLocationOnScreen(location);
                                // The popup fills the screen below the grid's top edge: on a
                                // 2000-pixel-tall screen with the grid at y 300, it is 1700 pixels
                                // tall.
                                int popupWindowHeight = ScreenUtils.getScreenHeight() - location[1];
                                // Created once at full width (-1 is MATCH_PARENT), with a dismiss
                                // listener and focus; later openings only update its height.
                                if (albumPopup == null) {
                                    albumPopup = new PopupWindow(albumView, -1, popupWindowHeight);
                                    albumPopup.setOnDismissListener(new PopupDismissListener(PhotoPickerActivity.this));
                                    albumPopup.setOutsideTouchable(true);
                                    albumPopup.setTouchable(true);
                                    albumPopup.setFocusable(true);
                                } else
                                    albumPopup.setHeight(popupWindowHeight);
                                tvTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.icon_title_arrow_down_image_cutting, 0);
                                albumPopup.showAsDropDown(findViewById(R.id.recycler_view));
                            }
                        }
                        break;
                    }
                }
                return false;
            }
        });

        nestedScrollView = findViewById(R.id.nested_scroll);
        nestedScrollView.setTv_title(tvTitle);
        nestedScrollView.setPickerRecycleView(recyclerView);
        nestedScrollView.setIScrollChanged(new PickerScrollListener() {
            @Override
            public void onScrollChanged(int scrollY) {
                // Past a threshold t of dp2px(152), the progress f = (scrollY - t) / (height - t)
                // sets the bottom panel to 1 - f, the camera shortcut to 1 - 2f, and the camera
                // controls and thumbnail strip to f. With height 1000 and t 400, scrollY 550 gives
                // f = 0.25: panel 0.75, shortcut 0.5, controls 0.25.
                if (scrollY > DensityUtils.dp2px(152)) {
                    bottomBackgroundLayout.setAlpha(1 -1F/ (nestedScrollView.getHeight() - DensityUtils.dp2px(152))*(scrollY - DensityUtils.dp2px(152)));
                    cameraPreLayout.setAlpha(1 -1F/ (nestedScrollView.getHeight() - DensityUtils.dp2px(152))*(scrollY - DensityUtils.dp2px(152))*2);
                    cameraOperationLayout.setAlpha((1F/ (nestedScrollView.getHeight() - DensityUtils.dp2px(152))*(scrollY- DensityUtils.dp2px(152))));
                    selectLayout.setAlpha((1F/ (nestedScrollView.getHeight() - DensityUtils.dp2px(152))*(scrollY- DensityUtils.dp2px(152))));
                } else if(scrollY >= (nestedScrollView.getHeight() - DensityUtils.dp2px(152))) {
                    cameraPreLayout.setAlpha(0);
                    cameraPreLayout.setVisibility(View.GONE);
                } else {
                    // At or below the threshold the album state is fully restored, and the camera
                    // controls become transparent.
                    bottomBackgroundLayout.setAlpha(1);
                    cameraPreLayout.setAlpha(1);
                    cameraPreLayout.setVisibility(View.VISIBLE);
                    cameraOperationLayout.setAlpha(0);
                }

                // A fully faded panel is hidden; otherwise it is shown only while something is
                // selected, as in updateBottomState.
                if (bottomBackgroundLayout.getAlpha() == 0){
                    bottomBackgroundLayout.setVisibility(View.GONE);
                } else {
                    bottomBackgroundLayout.setVisibility(pickerHelper.getSelectedPaths().size() > 0 ? View.VISIBLE : View.GONE);
                }

                // The thumbnail strip is hidden when faded out or in single pick, and otherwise
                // tracks whether anything is selected.
                if (selectLayout.getAlpha() == 0 || maxCount == 1){
                    selectLayout.setVisibility(View.GONE);
                } else {
                    selectLayout.setVisibility(pickerHelper.getSelectedPaths().size() > 0 ? View.VISIBLE : View.GONE);
                }
            }
        });

        // Notch details arrive through applyNotchHeight, which sizes the spacer view.
        NotchScreenManager.getInstance().getNotchInfo(this, this::applyNotchHeight);

        findViewById(R.id.rl_back).setOnClickListener(this::onBackClick);
    }

    /**
     * Stretches iv_notch to the bottom of the first reported notch rectangle; screens without a
     * notch keep the height from the layout.
     */
    private void applyNotchHeight(INotchScreen.NotchScreenInfo info) {
        if (info.hasNotch && info.notchRects.size() > 0) {
            ImageView iv = findViewById(R.id.iv_notch);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) iv.getLayoutParams();
            layoutParams.height = info.notchRects.get(0).bottom;
            iv.setLayoutParams(layoutParams);
        }
    }

    /**
     * While the album popup is open, the activity drops every touch without dispatching it, so the
     * grid and panels behind the popup receive nothing.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (albumPopup != null && albumPopup.isShowing()) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Static, with the activity passed in explicitly. It always points the title arrow up; a
     * non-null album also becomes the title, restarts the grid loader for that album, and closes
     * the popup if it is open.
     */
    public static void applyAlbum(PhotoPickerActivity self, Album album) {
        self.tvTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.icon_title_arrow_top_image_cutting, 0);
        if (album != null) {
            self.tvTitle.setText(album.getName());
            self.pickerHelper.restartAlbumLoader(album);
            if (self.albumPopup != null && self.albumPopup.isShowing()) {
                self.albumPopup.dismiss();
            }
        }
    }

    /**
     * Re-syncs the bottom UI with the selection after each change. The bottom panel is shown only
     * when it is fully opaque and something is selected, so after scrolling toward the camera it
     * stays hidden.
     */
    public final void updateBottomState() {
        if (bottomBackgroundLayout.getAlpha() < 1){
            bottomBackgroundLayout.setVisibility(View.GONE);
        } else {
            bottomBackgroundLayout.setVisibility(pickerHelper.getSelectedPaths().size() > 0 ? View.VISIBLE : View.GONE);
        }

        if (maxCount > 1){
            tvClear.setVisibility(pickerHelper.getSelectedPaths().size() > 0 ? View.VISIBLE : View.GONE);
            selectLayout.setVisibility(pickerHelper.getSelectedPaths().size() > 0 ? View.VISIBLE : View.GONE);
            // In mode 1 the bottom layout and thumbnail adapter read from pickerHelper directly.
            // The bottom text is null for an empty selection, and otherwise the helper's summary
            // of the selected paths.
            if (mode == 1) {
                bottomLayout.setPickerHelper(pickerHelper);
                selectAdapter.dataSource = pickerHelper;
                selectAdapter.notifyDataSetChanged();
                bottomLayout.setBottomText(pickerHelper.getSelectedPaths() == null || pickerHelper.getSelectedPaths().isEmpty() ? null : PickerTextHelper.getSelectedText(this, pickerHelper.getSelectedPaths()));
            }
        } else {
            // Single pick never shows the clear button or the bottom layout.
            tvClear.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Handles results from screens this activity opens: request 100 carries a selection back, 101
     * a cropped image, and 1111 a camera-intent shot.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100: {
                if (data != null) {
                    ArrayList<String> selected = data.getStringArrayListExtra("picture_selected");
                    boolean isOriginalImage = data.getBooleanExtra("select_original", false);
                    // For resultCode 0 the returned list replaces the grid selection and the
                    // screen stays open; RESULT_OK passes the list to handleSelection together
                    // with the original-image flag.
                    if (resultCode == 0) {
                        pickerHelper.adapter.selectedPaths = selected;
                        pickerHelper.adapter.notifyDataSetChanged();
                        updateBottomState();
                    } else if (resultCode == RESULT_OK) {
                        handleSelection(selected, isOriginalImage, RESULT_OK);
                    }
                }
                break;
            }
            case 101: {
                if (resultCode == RESULT_OK) {
                    // A crop result is a single path under crop_image, passed on with the original
                    // flag set to true.
                    String dataImage = data.getStringExtra("crop_image");
                    ArrayList<String> dataList = new ArrayList<>();
                    dataList.add(dataImage);
                    handleSelection(dataList, true, RESULT_OK);
                }
                break;
            }
            case 1111: {   //拍照
                if (resultCode == RESULT_OK) {
                    // In mode 2 the shot is cropped first, and the crop returns through case 101;
                    // other modes deliver the shot's path straight away.
                    if (mode == 2) {
                        File pictureFile = cameraCapture.pictureFile;
                        if (pictureFile != null) {
                            CropImageActivity.start(this, pictureFile.getAbsolutePath(), 101, sourcePath);
                        }
                    } else {
                        File pictureFile = cameraCapture.pictureFile;
                        ArrayList<String> dataList = new ArrayList<>();
                        dataList.add(pictureFile.getAbsolutePath());
                        handleSelection(dataList, true, RESULT_OK);
                    }
                } else if (resultCode == RESULT_CANCELED) {  // 点击取消
                    // On cancel, the file prepared for the shot is deleted if it exists, so the
                    // unused file does not remain.
                    if (cameraCapture.pictureFile != null && cameraCapture.pictureFile.exists()) {
                        cameraCapture.pictureFile.delete();
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Gives the interceptor, when one is set, a veto: its onFileChosen must return true for the
     * result to be saved, and otherwise the activity stays open. Without an interceptor the
     * selection is saved directly.
     */
    public final void handleSelection(ArrayList<String> selection, boolean isOriginalImage, int resultCode) {
        if (fileChooseInterceptor != null) {
            if (fileChooseInterceptor.onFileChosen(this, selection, isOriginalImage, resultCode, this)) {
                saveResult(selection, isOriginalImage, resultCode);
            }
        } else {
            saveResult(selection, isOriginalImage, resultCode);
        }
    }

    /**
     * 设置结果并关闭页面
     */
    public void saveResult(ArrayList<String> selection, boolean isOriginalImage, int requestCode) {
        // The third argument goes to setResult as the result code; the calls from handleSelection
        // in this file all pass RESULT_OK. The paths go under EXTRA_RESULT_SELECTION and the flag
        // under EXTRA_RESULT_ORIGINAL.
        Intent intent = new Intent();
        intent.putStringArrayListExtra("EXTRA_RESULT_SELECTION", selection);
        intent.putExtra("EXTRA_RESULT_ORIGINAL", isOriginalImage);
        setResult(requestCode, intent);
        finish();
    }


    /**
     * 返回
     */

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Confirm button on the thumbnail strip: it accepts 2 to 9 selected paths inclusive and shows
     * a toast and stays open otherwise, then hands the list to PickerConfig.resultCallback if set
     * and finishes.
     */
    private void onConfirmClick(View view) {
        if (pickerHelper.getSelectedPaths().size() < 2) {
            ToastUtils.showShort(R.string.min_num_error_image_cutting);
            return;
        }
        if (pickerHelper.getSelectedPaths().size() > 9) {
            ToastUtils.showShort(R.string.max_num_error_image_cutting);
            return;
        }
        if (PickerConfig.resultCallback != null) {
            PickerConfig.resultCallback.onResult(pickerHelper.getSelectedPaths());
        }
        finish();
    }

    /**
     * Empties the selection in two steps. All but the last entry are cleared through subList, and
     * the remaining one goes through removeSelectedAt(0). With [a, b, c], subList(0, 2) removes a
     * and b, leaving c for removeSelectedAt.
     */
    private void onClearClick(View view) {
        int size = pickerHelper.getSelectedPaths().size();
        if (size > 1) {
            pickerHelper.getSelectedPaths().subList(0, size - 1).clear();
        }
        pickerHelper.removeSelectedAt(0);
    }

    /**
     * Done button: multi pick enforces the same 2-to-9 bound as onConfirmClick and re-enables
     * clickEnabled on failure, while single pick passes on whatever is selected. Delivery goes
     * through PickerConfig.resultCallback, not setResult.
     */
    private void onDoneClick(View view) {
        if (! clickEnabled) {
            return;
        }

        clickEnabled = false;

        if (maxCount != 1) {
            if (pickerHelper.getSelectedPaths().size() < 2) {
                Toast.makeText(this, R.string.min_num_error_image_cutting, Toast.LENGTH_SHORT).show();
                clickEnabled = true;
                return;
            }
            if (pickerHelper.getSelectedPaths().size() > 9) {
                Toast.makeText(this, R.string.max_num_error_image_cutting, Toast.LENGTH_SHORT).show();
                clickEnabled = true;
                return;
            }
        }

        if (PickerConfig.resultCallback != null) {
            PickerConfig.resultCallback.onResult(pickerHelper.getSelectedPaths());
        }
        Log.e("12311","结束");
        finish();
    }

    /**
     * Reads the launch extras with their defaults (mode 1, max count 1, 4 columns, no camera)
     * before initViews, which depends on them, and then sets up the camera views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotchScreenManager.getInstance().setDisplayInNotch(this);
        mode = getIntent().getIntExtra("PARAM_MODE", 1);
        maxCount = getIntent().getIntExtra("PARAM_MAX_COUNT", 1);
        sourcePath = getIntent().getStringExtra("param_path");
        rowCount = getIntent().getIntExtra("PARAM_ROW_COUNT", 4);
        showCamera = getIntent().getBooleanExtra("PARAM_SHOW_CAMERA", false);
        initViews();
        initCameraViews();

        TextView tv = findViewById(R.id.tv_camera_pre);
        TextView tvRight = findViewById(R.id.tv_album_done);
        PickerTextHelper.setTextStyle(tvRight);
        // pickType 1 and 3 get the same labels, 4 gets the avatar labels, and any other value gets
        // the jigsaw labels.
        if (PickerConfig.pickType==1) {
            tvRight.setText(R.string.cut_pic_photo_select_make_image_cutting);
            tv.setText(R.string.photo_top_type1_image_cutting);
        } else if (PickerConfig.pickType==4) {
            tvRight.setText(R.string.avatar_photo_select_make_image_cutting);
            tv.setText(R.string.general_ok_image_cutting);
        }else if (PickerConfig.pickType==3){
            tvRight.setText(R.string.cut_pic_photo_select_make_image_cutting);
            tv.setText(R.string.photo_top_type1_image_cutting);
        }else {
            tvRight.setText(R.string.goto_jigsaw_image_cutting);
            tv.setText(R.string.photo_top_image_cutting);
        }
        tvRight.setOnClickListener(this::onDoneClick);
    }

    /**
     * Releases the album loader and destroys the grid's loader before the base teardown runs.
     */
    @Override
    public void onDestroy() {
        albumLoader.release();
        pickerHelper.loaderManager.destroyLoader(pickerHelper.getLoaderId());
        super.onDestroy();
    }

    /**
     * Re-arms the done button, so a tap is accepted again after coming back to this screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        clickEnabled = true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_picker_image_cutting_four;
    }

    /**
     * Finds the camera views and wires their buttons. Both toggles start unselected, meaning back
     * lens and flash off, and the camera is bound once the provider future completes on the main
     * executor.
     */
    public final void initCameraViews() {
        cameraOperationLayout = findViewById(R.id.cl_camera_operation);
        cameraPreview = findViewById(R.id.view_camera_preview);
        cameraPreLayout = findViewById(R.id.rl_camera_pre);
        cameraPreText = findViewById(R.id.tv_camera_pre);
        cameraLineLayout = findViewById(R.id.ll_camera_line);
        cameraLineImage = findViewById(R.id.iv_camera_line);
        flashImage = findViewById(R.id.iv_camera_flash);
        taskImage = findViewById(R.id.iv_camera_task);
        cameraBackText = findViewById(R.id.tv_camera_back);
        changeCameraImage = findViewById(R.id.iv_camera_change_camera);
        cameraDoneLayout = findViewById(R.id.cl_camera_done);
        cameraDoneImage = findViewById(R.id.iv_camera_done_img);
        cameraAnimaImage = findViewById(R.id.iv_camera_anima);
        taskSureImage = findViewById(R.id.iv_camera_task_sure);

        changeCameraImage.setSelected(false);
        flashImage.setSelected(false);
        cameraPreText.setOnClickListener(this::onCameraPreClick);
        cameraBackText.setOnClickListener(this::onCameraBackClick);
        cameraLineImage.setOnClickListener(this::onCameraLineClick);
        changeCameraImage.setOnClickListener(this::onSwitchCameraClick);
        flashImage.setOnClickListener(this::onFlashClick);
        taskImage.setOnClickListener(this::takePhoto);
        findViewById(R.id.tv_camera_cancle).setOnClickListener(this::onRetakeClick);
        findViewById(R.id.iv_camera_task_sure).setOnClickListener(this::onCompleteClick);

        cameraProviderFuture = ProcessCameraProvider.getInstance(this);
        cameraProviderFuture.addListener(this::bindCamera, ContextCompat.getMainExecutor(this));
    }

    /**
     * Stores the provider, hides the switch button when no front camera is reported, and then
     * starts the preview.
     */
    private void bindCamera() {
        try {
            cameraProvider = cameraProviderFuture.get();
            boolean isHasBackCamera = cameraProvider.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA);
            if (!isHasBackCamera) {
                changeCameraImage.setVisibility(View.GONE);
            }
            startCamera(cameraProvider);

        } catch (ExecutionException | InterruptedException e) {

        } catch (CameraInfoUnavailableException e) {
            e.printStackTrace();
        }
    }

    /**
     * Captures a still image into a PNG under the external storage root. In multi pick, nine
     * existing selections block a new shot.
     */
    private void takePhoto(View view) {

        if (maxCount != 1 && pickerHelper.getSelectedPaths().size() >= 9){
            ToastUtils.showShort(R.string.max_num_error_image_cutting);
            return;
        }

        // Both folder levels are created if missing; mkdir creates only one level per call.
        File file = new File(Environment.getExternalStorageDirectory(), "四宫格切图");
        if (!file.exists()) {
            file.mkdir();
        }
        file = new File(file, "/四宫格切图-Camera");
        if (!file.exists()) {
            file.mkdir();
        }
        // The file is named by the current time in milliseconds.
        photoFile = new File(file, new Date().getTime() + ".png");
        ImageCapture.OutputFileOptions outputFileOptions = new ImageCapture.OutputFileOptions.Builder(photoFile).build();

        // Switches to the done panel, with the flash overlay visible and the captured image hidden
        // until it loads.
        cameraOperationLayout.setVisibility(View.GONE);
        cameraAnimaImage.setVisibility(View.VISIBLE);
        cameraDoneImage.setVisibility(View.GONE);
        cameraDoneLayout.setVisibility(View.VISIBLE);

        //闪烁动画
        Animation alpha = new AlphaAnimation(1F, 0f);
        // A single 900 ms linear fade from opaque to clear. When it ends, the overlay hides and
        // the confirm button becomes clickable 100 ms later.
        alpha.setDuration(900);
        alpha.setInterpolator(new LinearInterpolator());
        alpha.setRepeatCount(0);
        alpha.setRepeatMode(Animation.REVERSE);
        alpha.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                cameraAnimaImage.setVisibility(View.GONE);
                cameraDoneLayout.setVisibility(View.VISIBLE);
                // 动画结束后恢复确认按钮的点击
                new Handler().postDelayed(() -> enableTakeButton(), 100);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            private void enableTakeButton() {
                taskSureImage.setClickable(true);
            }
        });
        cameraAnimaImage.startAnimation(alpha);

        taskSureImage.setClickable(false);// 动画结束前禁止点击确认

        // The callback runs on a background executor, so the preview load is posted back to the UI
        // thread. If saving fails, the user is told and confirm delivers nothing.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        imageCapture.takePicture(outputFileOptions, executor,
                new ImageCapture.OnImageSavedCallback() {
                    @Override
                    public void onImageSaved(@NonNull ImageCapture.OutputFileResults outputFileResults) {
                        // Each callback shuts down the one-shot executor, whichever way the
                        // capture ends.
                        executor.shutdown();
                        // photoPath is set only on this path, so confirm delivers a path only for
                        // a saved file. The scan broadcast asks the media index to pick up the new
                        // file.
                        photoPath = photoFile.getAbsolutePath();

                        Intent intentBc = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intentBc.setData(Uri.fromFile(photoFile));
                        sendBroadcast(intentBc);

                        runOnUiThread(this::showPreview);
                    }

                    @Override
                    public void onError(@NonNull ImageCaptureException exception) {
                        executor.shutdown();
                        Log.i("weibo", "onError: " + exception.toString());
                        photoPath = null;
                        runOnUiThread(() -> ToastUtils.showShort(R.string.cut_pic_save_error_image_cutting));
                    }

                    //在Imagecapture的OnImageSavedCallback中调用此方法。以显示预览图。
                    private void showPreview() {
                        cameraDoneImage.setVisibility(View.VISIBLE);
                        RequestBuilder<Drawable> request = Glide.with(PhotoPickerActivity.this)
                        .load(Uri.parse("file://" + photoFile.getAbsolutePath()))
                        .centerCrop();
                        // Loads the saved file center-cropped and sized to cameraDoneImage's
                        // current width and height.
                        request = request.override(cameraDoneImage.getWidth(), cameraDoneImage.getHeight());
                        request.into(cameraDoneImage);
                    }
                });
    }

    /**
     * The scroll listener the nested scroll view expects: it also hears the camera panel's height,
     * and reads and sets the bottom panel.
     */
    public abstract class PickerScrollListener implements PickerNestedScrollView.OnScrollChangedListener {
        /**
         * Forwards a panel height as if it were a scroll offset, so the same fade rules apply. The
         * other methods read the bottom panel's alpha, set its visibility, and report the
         * selection count, all from the enclosing activity's fields.
         */
        public void onPanelHeightChanged(int height) {
            onScrollChanged(height);
        }

        public float getAlpha() {
            return bottomBackgroundLayout.getAlpha();
        }

        public void setBottomBackgroundListener(int visibility) {
            bottomBackgroundLayout.setVisibility(visibility);
        }

        public int getSelectPhotoNum() {
            return pickerHelper.getSelectedPaths().size();
        }
    }

    /**
     * Sets up the horizontal thumbnail strip of selected photos and its confirm button, which
     * leads to onConfirmClick.
     */
    public final void initCameraSelect() {
        selectLayout = findViewById(R.id.cl_camera_select);
        RecyclerView selectList = findViewById(R.id.rl_camera_select);
        selectList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        selectAdapter = new ThumbnailAdapter(this);
        selectList.setAdapter(selectAdapter);
        findViewById(R.id.iv_camera_done).setOnClickListener(this::onConfirmClick);

    }

}
