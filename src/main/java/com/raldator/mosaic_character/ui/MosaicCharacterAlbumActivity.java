/*
 * Album screen that lists device images in a three-column grid. On start it checks the "security"
 * extra against the package name and shows a tip when that fails, attaches listeners built with
 * this activity to the title and the photo items, then queries MediaStore on a worker thread. That
 * thread builds MediaSelectorFile entries, groups them by parent folder, prepends an all-photos
 * group and hands the folder list to FolderLoadCallback. isLoading is true while the thread runs.
 */
package com.raldator.mosaic_character.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.mosaic_character.R;
import com.raldator.mosaic_character.photoutil.MediaSelectorFile;
import com.raldator.mosaic_character.photoutil.MediaSelectorFolder;
import com.raldator.security.SecurityVerify;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import lib.app.mosaic.core.AlbumPhotoAdapter;
import lib.app.mosaic.core.AlbumTitleClickListener;
import lib.app.mosaic.core.CommonUtil;
import lib.app.mosaic.core.FolderLoadCallback;
import lib.app.mosaic.core.FolderPopup;
import lib.app.mosaic.core.PhotoItemListener;

import app.gallery.MediaQuery;
import app.gallery.PhotoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MosaicCharacterAlbumActivity extends BFYBaseActivity {


    public AlbumPhotoAdapter photoAdapter;
    public RecyclerView photoList;
    public TextView securityTip;
    public ArrayList<PhotoItem> photoItems = new ArrayList<>();
    public TextView titleText,loadingTips;
    /**
     * Built with this activity during field initialization; later only its activity is used, to
     * reach the content resolver.
     */
    public MediaQuery mediaQuery = new MediaQuery(this);
    public boolean isReloading, isLoading;
    public List<MediaSelectorFolder> folders;
    public FolderPopup folderPopup;


    @Override
    public int getBaseLayout() {
        return R.layout.activity_mosaic_character_album;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        setSwipeBackEnable(false);
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        CommonUtil.adaptStatusBar(this, findViewById(R.id.iv_screen));

        securityTip = findViewById(R.id.tvSecurity);
        String security = getIntent().getStringExtra("security");
        String packageName = getPackageName();
        boolean verified = SecurityVerify.securityPackageName(packageName, security);
        // A failed check only reveals the tip; the screen still loads.
        if (!verified) {
            securityTip.setVisibility(View.VISIBLE);
        }
        setBarForBlack();
        findViewById(R.id.iv_back).setOnClickListener(this::onBackClicked);
        photoList = findViewById(R.id.rc_all_photo);
        titleText = findViewById(R.id.tv_get_title);
        loadingTips = findViewById(R.id.tv_loading_tips);
        CommonUtil.addPressEffect(titleText);
        titleText.setOnClickListener(new AlbumTitleClickListener(this));
        photoAdapter = new AlbumPhotoAdapter(this
                , photoItems
                , new PhotoItemListener(this));
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        photoList.setLayoutManager(gridLayoutManager);
        photoList.setAdapter(photoAdapter);

        // The query and file checks run off the UI thread; isLoading is set at the start of run
        // and cleared at its end.
        new Thread(new Runnable() {
            @Override
            public void run() {
                isLoading = true;
                FolderLoadCallback loadCallback = new FolderLoadCallback(MosaicCharacterAlbumActivity.this);
                // The selection keeps rows of the image media type with a positive size, newest
                // modification first, and grouping and covers follow this order.
                Cursor cursor = mediaQuery.activity.getContentResolver()
                        .query(MediaQuery.mediaFilesUri, MediaQuery.projection, "media_type=? AND _size>0",
                                MediaQuery.mediaTypeImageArgs, "date_modified desc");
                if (cursor != null && !cursor.isClosed() && cursor.getCount() > 0) {
                    List<MediaSelectorFile> allFiles = new ArrayList<>();
                    List<MediaSelectorFolder> folderList = new ArrayList<>();
                    List<MediaSelectorFile> videoFiles = new ArrayList<>();
                    Log.e("MosaicAlbum", "xxxxxx");
                    while (cursor.moveToNext()) {
                        MediaSelectorFile mediaFile = new MediaSelectorFile();
                        mediaFile.fileName = cursor.getString(cursor.getColumnIndexOrThrow("_display_name"));
                        mediaFile.filePath = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                        mediaFile.dateAdded = cursor.getLong(cursor.getColumnIndexOrThrow("date_added"));
                        // skip blank names/paths and gifs
                        if (!TextUtils.isEmpty(mediaFile.fileName) && !TextUtils.isEmpty(mediaFile.filePath)
                                && TextUtils.getTrimmedLength(mediaFile.fileName) != 0
                                && TextUtils.getTrimmedLength(mediaFile.filePath) != 0
                                && !mediaFile.fileName.endsWith(".gif")) {
                            // Size and dimensions are read only for entries that passed the name,
                            // path and gif check.
                            mediaFile.fileSize = cursor.getInt(cursor.getColumnIndexOrThrow("_size"));
                            mediaFile.width = cursor.getInt(cursor.getColumnIndexOrThrow("width"));
                            mediaFile.height = cursor.getInt(cursor.getColumnIndexOrThrow("height"));
                            // A file that is missing or empty on disk is skipped, since
                            // File.length returns 0 for both.
                            if (new File(mediaFile.filePath).length() > 0L) {
                                File parentFile = new File(mediaFile.filePath).getParentFile();
                                if (parentFile != null) {
                                    mediaFile.folderName = parentFile.getName();
                                    mediaFile.folderPath = parentFile.getAbsolutePath();
                                }
                                // Probe folder holding only the path: equals compares folderPath,
                                // so contains and indexOf find an existing group for the same
                                // directory.
                                MediaSelectorFolder folder = new MediaSelectorFolder();
                                folder.folderPath = mediaFile.folderPath;
                                // A probe with a null folderPath matches nothing, so each such
                                // file starts its own group.
                                if (folderList.size() > 0 && folderList.contains(folder) && folderList.indexOf(folder) >= 0) {
                                    folderList.get(folderList.indexOf(folder)).files.add(mediaFile);
                                } else {
                                    folder.folderName = mediaFile.folderName;
                                    folder.files.add(mediaFile);
                                    // The first file seen in a folder becomes its cover, which
                                    // under the sort order is its most recently modified image.
                                    folder.coverPath = mediaFile.filePath;
                                    folderList.add(folder);
                                }
                                allFiles.add(mediaFile);
                            }
                        }
                    }
                    cursor.close();
                    Log.e("MosaicAlbum", "yyyy");
                    if (allFiles.size() > 0) {
                        // The header sits at index 0 of the all-photos list, so the cover is taken
                        // from index 1, the newest real image.
                        MediaSelectorFile header = new MediaSelectorFile();
                        header.isHeader = true;
                        allFiles.add(0, header);
                        MediaSelectorFolder allPhotos = new MediaSelectorFolder();
                        allPhotos.folderPath = "全部照片";
                        allPhotos.folderName = "全部照片";
                        allPhotos.coverPath = allFiles.get(1).filePath;
                        allPhotos.files.addAll(allFiles);
                        allPhotos.isAllPhotos = true;
                        // The all-photos group goes first, ahead of the per-folder groups.
                        folderList.add(0, allPhotos);
                        if (videoFiles.size() > 0) {
                            MediaSelectorFolder allVideos = new MediaSelectorFolder();
                            allVideos.folderPath = "全部视频";
                            allVideos.folderName = "全部视频";
                            allVideos.coverPath = videoFiles.get(0).filePath;
                            allVideos.files.addAll(videoFiles);
                            allVideos.isAllVideos = true;
                            // An all-videos group, when present, goes right after all-photos.
                            folderList.add(folderList.indexOf(allPhotos) + 1, allVideos);
                        }
                        // Only this success path hands the list over on the UI thread.
                        runOnUiThread(() -> loadCallback.onLoaded(folderList));
                    } else {
                        // No usable file was found, so onLoaded receives null, here on the worker
                        // thread.
                        loadCallback.onLoaded(null);
                    }
                    Log.e("MosaicAlbum", "zzzz");
                } else {
                    // Empty or missing cursor: it is closed if present and null is reported, again
                    // from the worker thread.
                    if (cursor != null) cursor.close();
                    loadCallback.onLoaded(null);
                }
                isLoading = false;
            }
        }).start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (isFinishing())
            return;
        // Closes this screen as well when a screen started with request code 123 returns result
        // code 111.
        if (requestCode == 123 && resultCode == 111) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // isReloading is cleared each time the screen comes back to the foreground.
        isReloading = false;
    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public void initAnylayerShow() {

    }

    private void onBackClicked(View view) {
        finish();
    }

}
