/*
 * Shows a three-column grid picker of local media. On a worker thread it queries the MediaStore
 * files table for non-empty entries and keeps only existing files with usable names. It groups
 * them by parent directory and adds synthetic all-photos and all-videos folders in front. The
 * resulting folder list goes to SimplePhotoLoader.loadFolders. The adapter works on photoList and
 * reports back through a PhotoActivityCallback. Listeners and the callback are given the activity
 * itself, which exposes its views and lists as public fields.
 */
package com.raldator.field_watermark.ui.activity;

import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.field_watermark.ui.R;
import com.raldator.field_watermark.utils.photoutil.MediaSelectorFile;
import com.raldator.field_watermark.utils.photoutil.MediaSelectorFolder;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import app.watermark.CloseClickListener;
import app.watermark.FolderPopup;
import app.watermark.MediaQueryHelper;
import app.watermark.PhotoActivityCallback;
import app.watermark.SimplePhotoConfirmClickListener;
import app.watermark.SimplePhotoLoader;
import app.watermark.SimplePhotoMenuClickListener;
import app.watermark.ViewUtils;
import app.watermark.WatermarkPhotoAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import app.watermark.ui.PhotoItem;
import app.watermark.ui.FileUtils;

public class WatermarkSimplePhotoActivity extends BFYBaseActivity {
    /**
     * The same instance is handed to photoAdapter in initBaseView, so it has to be changed in
     * place; reassigning the field would leave the adapter holding the old list.
     */
    public ArrayList<PhotoItem> photoList = new ArrayList<>();//一级界面的所有图片内容
    public WatermarkPhotoAdapter photoAdapter;             //相册适配器
    public RecyclerView recyclerPhoto;

    public MediaQueryHelper mediaLoader;
    public FolderPopup photoSelector;
    public String selectedPath;

    public List<MediaSelectorFolder> folderList;        //相册本地数据
    public ImageView ivScreen, ivSure;
    public TextView titleText, loadingTipsText;

    @Override
    public int getBaseLayout() {
        return R.layout.activity_simple_photo_watermark;
    }

    /**
     * mediaLoader is built here, before onCreate, holding only the activity reference; the loading
     * thread later uses its activity field both for the ContentResolver and for runOnUiThread.
     */
    public WatermarkSimplePhotoActivity() {
        mediaLoader = new MediaQueryHelper(this);
        selectedPath = "";
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        ivScreen = findViewById(R.id.iv_screen);
        ivSure = findViewById(R.id.iv_sure);
        recyclerPhoto = findViewById(R.id.rc_all_photo);
        titleText = findViewById(R.id.tv_get_title);
        loadingTipsText = findViewById(R.id.tv_loading_tips);
        ViewUtils.setTopHeight(this, ivScreen);
        ViewUtils.addTouchScaleEffect(ivSure);
        ViewUtils.addTouchScaleEffect(titleText);
        // The adapter is created over the still-empty photoList, so the grid starts blank until
        // loaded data reaches it.
        photoAdapter = new WatermarkPhotoAdapter(WatermarkSimplePhotoActivity.this, photoList, new PhotoActivityCallback(this));
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(this, 3);
        recyclerPhoto.setLayoutManager(gridLayoutManager1);
        recyclerPhoto.setAdapter(photoAdapter);
        if (getIntent() != null) {
            String intentString = getIntent().getStringExtra("type");
            if (intentString != null) {
                String from = "head";
                if (!intentString.equals("local")) {
                    if (intentString.equals(from)) {
                    }
                }
            }
        }
        // The query, the per-row file checks and the folder grouping all touch storage, so they
        // run on a plain background thread; the non-empty folder list is posted back with
        // runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SimplePhotoLoader photoLoader = new SimplePhotoLoader(WatermarkSimplePhotoActivity.this);
                // 图片处理：全部图片、全部视频
                List<MediaSelectorFile> allImageList = new ArrayList<>();
                List<MediaSelectorFolder> allImageFolderList = new ArrayList<>();
                List<MediaSelectorFile> allVideoList = new ArrayList<>();
                //查询数据
                Cursor data = mediaLoader.activity.getContentResolver().query(MediaQueryHelper.filesUri,
                        MediaQueryHelper.projection, "media_type=? AND _size>0", MediaQueryHelper.selectionArgs,
                        "date_modified desc");
                // An empty or null cursor goes to the else branch and reports null folders.
                if (data != null && !data.isClosed() && data.getCount() > 0) {
                    // Rows arrive newest-modified first because of the date_modified desc order,
                    // so the first file kept in a directory becomes that folder's cover.
                    while (data.moveToNext()) {
                        MediaSelectorFile imageItem = new MediaSelectorFile();
                        imageItem.name = data.getString(data.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME));
                        imageItem.path = data.getString(data.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                        imageItem.dateAdded = data.getLong(data.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_ADDED));
                        // Rows with a blank or whitespace-only name or path are dropped, as is any
                        // name ending in .gif; endsWith is case-sensitive, so a name ending in
                        // .GIF still passes.
                        if (!TextUtils.isEmpty(imageItem.name) && !TextUtils.isEmpty(imageItem.path)
                                && TextUtils.getTrimmedLength(imageItem.name) != 0 && TextUtils.getTrimmedLength(imageItem.path) != 0 &&
                                !imageItem.name.endsWith(".gif")) {
                            imageItem.size = data.getInt(data.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE));
                            // Width and height columns are read only on API 16 and above; on older
                            // versions they keep their default values.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                imageItem.width = data.getInt(data.getColumnIndexOrThrow(MediaStore.MediaColumns.WIDTH));
                                imageItem.height = data.getInt(data.getColumnIndexOrThrow(MediaStore.MediaColumns.HEIGHT));
                            }
                            File file = new File(imageItem.path);
                            // Only existing regular files are kept, so a row whose file is gone or
                            // is a directory adds nothing to any list or folder.
                            if (file.exists() && file.isFile()) {
                                imageItem.folderName = FileUtils.getParentFolder(imageItem.path).getName();
                                imageItem.folderPath = FileUtils.getParentFolder(imageItem.path).getAbsolutePath();
                                int mediaType = data.getInt(data.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MEDIA_TYPE));
                                // 3 is MediaStore's video media type; every other value is treated
                                // as a still image.
                                imageItem.isVideo = mediaType == 3;
                                if (imageItem.isVideo) {
                                    imageItem.duration = data.getLong(data.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                                    // Videos of one hour or more, or under one second, are skipped
                                    // before reaching any list: 3,600,000 ms and 999 ms are
                                    // dropped, 5,000 ms is kept.
                                    if (imageItem.duration >= 60 * 60 * 1000 || imageItem.duration < 1000) {
                                        continue;
                                    }
                                    allVideoList.add(imageItem);
                                }
                                MediaSelectorFolder folder = new MediaSelectorFolder();
                                folder.path = imageItem.folderPath;
                                // An existing folder is found through MediaSelectorFolder equality
                                // with only path set; a new folder takes this file's directory
                                // name and this file as its cover.
                                if (allImageFolderList.size() > 0 && allImageFolderList.contains(folder)) {
                                    folder = allImageFolderList.get(allImageFolderList.indexOf(folder));
                                } else {
                                    folder.name = imageItem.folderName;
                                    folder.coverPath = imageItem.path;
                                    allImageFolderList.add(folder);
                                }
                                // Every kept file, video or not, goes into allImageList as well as
                                // into its directory folder, so videos also appear under all
                                // photos.
                                allImageList.add(imageItem);
                                folder.files.add(imageItem);
                            }
                        }
                    }
                    // Folders are reported when at least one file survived the filters, and null
                    // folders when none did.
                    data.close();
                    // 添加【全部图片】、【全部视频】
                    if (allImageList.size() > 0) {
                        // A placeholder goes to index 0 of the combined list, so the cover reads
                        // index 1, the first real file: with kept files [a, b] the list becomes
                        // [placeholder, a, b] and the cover is a.
                        MediaSelectorFile placeholderItem = new MediaSelectorFile();
                        placeholderItem.isPlaceholder = true;
                        allImageList.add(0, placeholderItem);
                        // The all-photos folder gets every kept file plus the placeholder and is
                        // put at the front of the folder list, ahead of the directory folders.
                        MediaSelectorFolder folder = new MediaSelectorFolder();
                        folder.path = "全部照片";
                        folder.name = "全部照片";
                        folder.coverPath = allImageList.get(1).path;
                        folder.files.addAll(allImageList);
                        folder.isAllPhotos = true;
                        allImageFolderList.add(0, folder);
                        if (allVideoList.size() > 0) {
                            MediaSelectorFolder videoFolder = new MediaSelectorFolder();
                            videoFolder.path = "全部视频";
                            videoFolder.name = "全部视频";
                            videoFolder.coverPath = allVideoList.get(0).path;
                            videoFolder.files.addAll(allVideoList);
                            videoFolder.isAllVideos = true;
                            // indexOf(folder) is 0 here, so the all-videos folder lands at
                            // position 1, right after all photos; it is only created when at least
                            // one video passed the duration check.
                            allImageFolderList.add(allImageFolderList.indexOf(folder) + 1, videoFolder);
                        }
                        if (allImageFolderList.size() > 0) {
                            mediaLoader.activity.runOnUiThread(() -> photoLoader.loadFolders(allImageFolderList));
                        }
                    } else {
                        photoLoader.loadFolders(null);
                    }
                } else {
                    if (data != null) data.close();
                    photoLoader.loadFolders(null);
                }

            }
        }).start();
        // Each listener is given the activity so it can act on its public views and lists.
        findViewById(R.id.iv_close).setOnClickListener(new CloseClickListener(this));//关闭图片选择
        titleText.setOnClickListener(new SimplePhotoMenuClickListener(this));
        ivSure.setOnClickListener(new SimplePhotoConfirmClickListener(this));
    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public void initAnylayerShow() {

    }

}
