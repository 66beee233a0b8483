/*
 * Lets the user pick one photo from the device media store and hands its path to the editing
 * screen. startActivity first asks MediaSaver for the storage permissions, passing a
 * SecurityIntentCallback built from the context and scheme. initViews checks the security extra,
 * builds a three-column grid and queries the media store on a worker thread. The worker groups
 * rows into MediaSelectorFolder objects and passes them to FolderLoader. The title opens a folder
 * popup, the confirm button stores selectedPath and opens EditPhotoActivity, and a type-90 event
 * from the registered handler finishes the screen.
 */
package com.raldator.watermark_removal.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.security.SecurityVerify;
import com.raldator.watermark_removal.ui.utils.photoutil.MediaSelectorFile;
import com.raldator.watermark_removal.ui.utils.photoutil.MediaSelectorFolder;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import app.watermark.ui.AdapterListener;
import app.watermark.ui.AppUtils;
import app.watermark.ui.FileUtils;
import app.watermark.ui.FolderLoader;
import app.watermark.ui.MediaFolderPopup;
import app.watermark.ui.MediaSaver;
import app.watermark.ui.MediaStoreQuery;
import app.watermark.ui.PhotoAdapter;
import app.watermark.ui.PhotoItem;
import app.watermark.ui.PhotoSelectorListener;
import app.watermark.ui.SecurityIntentCallback;
import app.watermark.ui.TypedData;
import app.watermark.ui.WatermarkTipsDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SimplePhotoActivity extends BaseActivity {
    public RecyclerView photoGrid;
    public PhotoAdapter photoAdapter;
    /**
     * The same list object is given to PhotoAdapter in initViews, so it must be changed in place;
     * assigning a new list would leave the grid reading the old one.
     */
    public ArrayList<PhotoItem> photoList = new ArrayList<>();
    public TextView titleText,loadingText;
    public List<MediaSelectorFolder> folderList;
    public MediaFolderPopup folderPopup;
    public ImageView closeButton,screenButton,sureButton;
    /**
     * Built with this activity at field initialisation; the worker thread reads its activity field
     * to reach the content resolver.
     */
    public MediaStoreQuery mediaLoader = new MediaStoreQuery(this);
    /**
     * An empty string means nothing is chosen yet. confirmSelection calls equals on it, so it must
     * never be set to null.
     */
    public String selectedPath="";

    /**
     * The context is cast to BFYBaseActivity, so a caller passing any other Context gets a
     * ClassCastException before any permission request is made.
     */
    public static void startActivity(Context context, String scheme, MediaSaver mediaSaver) {
        mediaSaver.saveToAlbum((BFYBaseActivity) context, "SimplePhoto_storage","存储权限：用于获取图片资源！",
                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"},
                new SecurityIntentCallback(context, scheme));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_watermark_removal_simple_photo;
    }

    // An event of type 90 closes this screen
    public final void onCloseEvent(TypedData typedData) {
        // Events that arrive while the activity is already finishing are ignored, so finish is not
        // called twice.
        if (isFinishing()) return;
        if (typedData.type == 90) {
            finish();
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        closeButton =findViewById(R.id.iv_close);
        screenButton =findViewById(R.id.iv_screen);
        sureButton =findViewById(R.id.iv_sure);
        photoGrid = findViewById(R.id.rc_all_photo);
        titleText = findViewById(R.id.tv_get_title);
        loadingText = findViewById(R.id.tv_loading_tips);
        AppUtils.adjustViewHeight(this,screenButton);
        String scheme = getPackageName();
        String securityCode = getIntent().getStringExtra("security");
        // If verification fails, the error layout is shown and the method returns before the
        // adapter, loader thread, click listeners, close handler and tips dialog are set up, which
        // leaves the screen inert.
        if (!SecurityVerify.securityPackageName(scheme,securityCode)) {
            findViewById(R.id.csl_error).setVisibility(View.VISIBLE);
            return;
        }
        AppUtils.setTouchScaleEffect(this,closeButton);
        AppUtils.setTouchScaleEffect(this,sureButton);
        AppUtils.setTouchScaleEffect(this,titleText);

        photoAdapter = new PhotoAdapter(this, photoList, new AdapterListener(this));
        GridLayoutManager layoutManager = new GridLayoutManager(this,3);
        photoGrid.setLayoutManager(layoutManager);
        photoGrid.setAdapter(photoAdapter);

        // Loads the media store entries and groups them into folders off the main thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                MediaStoreQuery query = mediaLoader;
                FolderLoader folderLoader = new FolderLoader(SimplePhotoActivity.this);
                // Keeps only rows matching IMAGE_TYPE_ARGS with a positive size, newest modified
                // first. Because of this order, the first file seen in each directory becomes that
                // folder's cover.
                Cursor cursor = query.activity.getContentResolver()
                        .query(MediaStoreQuery.FILES_URI, MediaStoreQuery.PROJECTION, "media_type=? AND _size>0", MediaStoreQuery.IMAGE_TYPE_ARGS, "date_modified desc");
                // A null, closed or empty cursor skips the loop and falls through to the end,
                // where a non-null cursor is closed and null is reported.
                if (cursor != null && !cursor.isClosed() && cursor.getCount() > 0) {
                    ArrayList<MediaSelectorFile> allFiles = new ArrayList<>();
                    ArrayList<MediaSelectorFolder> folders = new ArrayList<>();
                    ArrayList<MediaSelectorFile> videoFiles = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        boolean isVideo = false;
                        MediaSelectorFile file = new MediaSelectorFile();
                        file.displayName = cursor.getString(cursor.getColumnIndexOrThrow("_display_name"));
                        file.path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                        file.dateAdded = cursor.getLong(cursor.getColumnIndexOrThrow("date_added"));
                        // Rejects rows whose name or path is empty or only whitespace, and names
                        // ending in lowercase ".gif". The check is case-sensitive, so "a.GIF"
                        // still passes.
                        if (!TextUtils.isEmpty(file.displayName) && !TextUtils.isEmpty(file.path)
                                && TextUtils.getTrimmedLength(file.displayName) != 0 && TextUtils.getTrimmedLength(file.path) != 0
                                && !file.displayName.endsWith(".gif")) {
                            file.size = cursor.getInt(cursor.getColumnIndexOrThrow("_size"));
                            // Width and height are read only on API 16 and above; on older devices
                            // they stay 0.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                file.width = cursor.getInt(cursor.getColumnIndexOrThrow("width"));
                                file.height = cursor.getInt(cursor.getColumnIndexOrThrow("height"));
                            }
                            File localFile = new File(file.path);
                            // Rows whose path no longer exists on disk, or points to a directory,
                            // are dropped and appear in no folder.
                            if (localFile.exists() && localFile.isFile()) {
                                file.folderName = FileUtils.getParentFolder(file.path).getName();
                                file.folderPath = FileUtils.getParentFolder(file.path).getAbsolutePath();
                                // A file counts as video only when its media_type column is the
                                // video type, so whether videos appear at all depends on what
                                // IMAGE_TYPE_ARGS lets through.
                                if (cursor.getInt(cursor.getColumnIndexOrThrow("media_type")) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                                    isVideo = true;
                                }
                                file.isVideo = isVideo;
                                if (isVideo) {
                                    long duration = cursor.getLong(cursor.getColumnIndexOrThrow("duration"));
                                    file.duration = duration;
                                    // Videos of an hour or more, or under a second, are skipped
                                    if (duration >= 3600000L || duration < 1000L) {
                                        // The continue also skips folder grouping and allFiles.
                                        // For example, a 500 ms clip or one of exactly 3600000 ms
                                        // appears nowhere, while one of 3599999 ms is kept.
                                        continue;
                                    }
                                    videoFiles.add(file);
                                }
                                MediaSelectorFolder folder = new MediaSelectorFolder();
                                folder.path = file.folderPath;
                                // MediaSelectorFolder equality compares only path, so this fresh
                                // folder finds an existing one for the same directory. Otherwise
                                // it becomes a new folder whose cover is this first, newest file.
                                if (folders.size() > 0 && folders.contains(folder) && folders.indexOf(folder) >= 0) {
                                    folders.get(folders.indexOf(folder)).files.add(file);
                                } else {
                                    folder.name = file.folderName;
                                    folder.files.add(file);
                                    folder.coverPath = file.path;
                                    folders.add(folder);
                                }
                                allFiles.add(file);
                            }
                        }
                    }
                    cursor.close();
                    // If nothing passed the filters, null folders are reported, as on the
                    // empty-cursor path.
                    if (allFiles.size() > 0) {
                        // A placeholder with isAllHeader set and no path. It is put first in the
                        // all-photos list and is also copied into allFolder.files.
                        MediaSelectorFile header = new MediaSelectorFile();
                        header.isAllHeader = true;
                        allFiles.add(0, header);
                        MediaSelectorFolder allFolder = new MediaSelectorFolder();
                        allFolder.path = "全部照片";
                        allFolder.name = "全部照片";
                        // Index 1 is the first real file, because index 0 is now the header.
                        // allFiles held at least one real file before the insert, so this index
                        // exists.
                        allFolder.coverPath = allFiles.get(1).path;
                        allFolder.files.addAll(allFiles);
                        allFolder.isAllFolder = true;
                        folders.add(0, allFolder);
                        if (videoFiles.size() > 0) {
                            MediaSelectorFolder videoFolder = new MediaSelectorFolder();
                            videoFolder.path = "全部视频";
                            videoFolder.name = "全部视频";
                            videoFolder.coverPath = videoFiles.get(0).path;
                            videoFolder.files.addAll(videoFiles);
                            videoFolder.isVideoFolder = true;
                            // The video folder goes directly after the all-photos folder, at index
                            // 1, ahead of the per-directory folders.
                            folders.add(folders.indexOf(allFolder) + 1, videoFolder);
                        }
                        // This is always true because allFolder was just added. The null report
                        // below is therefore reached only when no row passed the filters.
                        if (folders.size() > 0) {
                            // Only this success result is posted to the UI thread; both null
                            // results are passed to onFoldersLoaded directly on the worker thread.
                            runOnUiThread(() -> folderLoader.onFoldersLoaded(folders));
                            return;
                        }
                    }
                    folderLoader.onFoldersLoaded(null);
                    return;
                }
                if (cursor != null) {
                    cursor.close();
                }
                folderLoader.onFoldersLoaded(null);
            }
        }).start();
        // Listeners are bound while the worker may still be loading, so the title can be tapped
        // before any folders arrive.
        bindClickListeners();
        registerHandler(this::onCloseEvent);


        WatermarkTipsDialog.showWatermarkTips(this);

    }




    private void onCloseClick(View view) {
        finish();
    }


    public final void bindClickListeners() {
        closeButton.setOnClickListener(this::onCloseClick);
        titleText.setOnClickListener(this::showPopup);
        sureButton.setOnClickListener(this::confirmSelection);
    }

    /**
     * Clicks that isFastClick treats as too quick are dropped. The first accepted click creates
     * the popup from folderList as it stands then; later clicks reuse that popup and toggle it
     * between hidden and shown.
     */
    public final void showPopup(View v) {
        if (AppUtils.isFastClick()) return;
        if(folderPopup==null) {
            folderPopup = new MediaFolderPopup(this, folderList);
            folderPopup.listener = new PhotoSelectorListener(this);
            folderPopup.anchorView = v;
            folderPopup.popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            folderPopup.animatePopup(true);
        }else {
            if (folderPopup.popupWindow.isShowing()){
                folderPopup.animatePopup(false);
            }else{
                folderPopup.anchorView = v;
                folderPopup.popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                folderPopup.animatePopup(true);
            }
        }


    }


    @Override
    public void onPrepareCreate() {

    }

    @Override
    public void initAnylayerShow() {

    }

    private void confirmSelection(View v) {
        if (AppUtils.isFastClick()) return;
        // Relies on selectedPath never being null; any non-empty path counts as a selection.
        if(selectedPath.equals("")) {
            Toast.makeText(this,"请选择一张图片",Toast.LENGTH_SHORT).show();
        }else{
            // The chosen path is saved under the "customBg" preference, not passed as an Intent
            // extra, before EditPhotoActivity is started.
            PreferenceUtil.put("customBg",selectedPath);
            startActivity(new Intent(this,EditPhotoActivity.class));
        }
    }
}
