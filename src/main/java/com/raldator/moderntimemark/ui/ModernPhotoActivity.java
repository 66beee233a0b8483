/*
 * Shows the device's images in a three-column grid and lets the user pick one. A background thread
 * queries MediaStore for non-empty, non-GIF images, newest first, and groups them by parent
 * directory. It prepends an "All photos" folder and hands the list to FolderLoadCallback on the UI
 * thread, while the loading flag blocks the folder popup until the query finishes. The confirm
 * button either saves the chosen path and opens MarkChoiceActivity, or returns the path to the
 * caller, depending on launchMode. An EventBus event with code 4 closes the screen.
 */
package com.raldator.moderntimemark.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.moderntimemark.photoutil.MediaSelectorFile;
import com.raldator.moderntimemark.photoutil.MediaSelectorFolder;
import com.raldator.security.SecurityVerify;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import app.watermark.modern.core.FolderLoadCallback;
import app.watermark.modern.core.FolderPopup;
import app.watermark.modern.core.FolderPopupListener;
import app.watermark.modern.core.PhotoAdapter;
import app.watermark.modern.core.PhotoClickListener;
import app.gallery.MediaQuery;
import app.gallery.PhotoItem;
import app.gallery.PressScaleDelayListener;
import app.util.ViewUtils;
import app.watermark.common.util.MessageEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ModernPhotoActivity extends BFYBaseActivity {

    public TextView tvSure;
    public RecyclerView rcAllPhoto;
    public TextView tvTitle;
    public TextView tvLoadingTips;

    /**
     * This is the list backing PhotoAdapter, so the adapter displays whatever this list holds.
     */
    public ArrayList<PhotoItem> items = new ArrayList<>();
    public PhotoAdapter adapter;
    public MediaQuery mediaLoader = new MediaQuery(this);

    /**
     * Passed to FolderPopup when the popup is first created.
     */
    public List<MediaSelectorFolder> folders;
    public FolderPopup folderPopup;
    /**
     * True while the background media query runs. Taps on the title are ignored during that time.
     */
    public boolean loading;

    public PhotoSelectListener eventListener;
    /**
     * An empty string means no image has been chosen yet, and the confirm button checks for
     * exactly that value.
     */
    public String selectedPath = "";

    public TextView tvSecurity;

    /**
     * 0 means continue to MarkChoiceActivity after confirming, and 1 means hand the path back
     * through setResult.
     */
    public int launchMode = 0;

    @Override
    public int getBaseLayout() {
        return R.layout.activity_photo_modern;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        tvSecurity = findViewById(R.id.tvSecurity);
        // The "security" extra comes from ModernTimeMarkActivity.startActivity. When
        // SecurityVerify rejects it against this package name, the tvSecurity notice becomes
        // visible.
        String securityPkg = getIntent().getStringExtra("security");
        if (!SecurityVerify.securityPackageName(getPackageName(), securityPkg)) {
            tvSecurity.setVisibility(View.VISIBLE);
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setSwipeBackEnable(false);

        ViewUtils.setTopHeight(this, findViewById(R.id.iv_screen));
        setBarForBlack();
        // initViews has to run before these lines, because it assigns rcAllPhoto, which the
        // adapter and layout manager are attached to.
        initViews();
        adapter = new PhotoAdapter(this, items, new PhotoClickListener(this));
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        rcAllPhoto.setLayoutManager(layoutManager);
        rcAllPhoto.setAdapter(adapter);

        if (getIntent() != null) {
            String launcher = getIntent().getStringExtra("type");
            // Only the "type" values "local" and "head" switch to result mode. A missing extra or
            // any other value leaves launchMode at 0.
            if (launcher != null && (launcher.equals("local") || launcher.equals("head"))) {
                launchMode = 1;
            }
        }

        // The query and the per-file disk checks run on this worker thread, so only the final
        // folder list is posted to the UI thread.
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {

                        setLoading(ModernPhotoActivity.this, true);
                        ModernPhotoActivity activity = ModernPhotoActivity.this;
                        MediaQuery loader = activity.mediaLoader;
                        FolderLoadCallback callback = new FolderLoadCallback(activity);
                        // Selects image rows with a size above zero, sorted by date_modified
                        // descending, so the first kept file is the most recently modified one.
                        Cursor cursor = loader.activity.getContentResolver()
                                .query(MediaQuery.mediaFilesUri, MediaQuery.projection, "media_type=? AND _size>0", MediaQuery.mediaTypeImageArgs, "date_modified desc");
                        if (cursor != null && !cursor.isClosed() && cursor.getCount() > 0) {
                            ArrayList<MediaSelectorFile> allFiles = new ArrayList<>();
                            ArrayList<MediaSelectorFolder> folderList = new ArrayList<>();
                            // never filled here, so the all-videos folder below is not added
                            ArrayList<MediaSelectorFile> videoFiles = new ArrayList<>();
                            Log.e("hhc", "xxxxxx");
                            while (cursor.moveToNext()) {
                                MediaSelectorFile file = new MediaSelectorFile();
                                file.displayName = cursor.getString(cursor.getColumnIndexOrThrow("_display_name"));
                                file.path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                                file.dateAdded = cursor.getLong(cursor.getColumnIndexOrThrow("date_added"));
                                // Rows are skipped when the name or path is empty or only
                                // whitespace, or when the name ends with ".gif". That name check
                                // is case-sensitive, so "a.GIF" is kept.
                                if (!TextUtils.isEmpty(file.displayName) && !TextUtils.isEmpty(file.path)
                                        && TextUtils.getTrimmedLength(file.displayName) != 0 && TextUtils.getTrimmedLength(file.path) != 0
                                        && !file.displayName.endsWith(".gif")) {
                                    file.size = cursor.getInt(cursor.getColumnIndexOrThrow("_size"));
                                    file.width = cursor.getInt(cursor.getColumnIndexOrThrow("width"));
                                    file.height = cursor.getInt(cursor.getColumnIndexOrThrow("height"));
                                    // The database size is not enough on its own. The file must
                                    // also exist on disk with a non-zero length, because
                                    // File.length() returns 0 for a missing file.
                                    if (new File(file.path).length() > 0L) {
                                        File parentFile = new File(file.path).getParentFile();
                                        if (parentFile != null) {
                                            file.parentName = parentFile.getName();
                                            file.parentPath = parentFile.getAbsolutePath();
                                        }
                                        MediaSelectorFolder folder = new MediaSelectorFolder();
                                        folder.path = file.parentPath;
                                        // Matching relies on MediaSelectorFolder.equals, which
                                        // compares paths. For example, /a/x.jpg, /b/y.jpg and
                                        // /a/z.jpg produce folder a with x and z, and folder b
                                        // with y. A file without a parent leaves the path null,
                                        // which never matches, so each such file gets its own
                                        // folder.
                                        if (folderList.size() > 0 && folderList.contains(folder) && folderList.indexOf(folder) >= 0) {
                                            folderList.get(folderList.indexOf(folder)).files.add(file);
                                        } else {
                                            folder.name = file.parentName;
                                            folder.files.add(file);
                                            // The first file seen in a folder becomes its cover,
                                            // which is that folder's most recently modified image
                                            // given the sort order.
                                            folder.coverPath = file.path;
                                            folderList.add(folder);
                                        }
                                        allFiles.add(file);
                                    }
                                }
                            }
                            cursor.close();
                            Log.e("hhc", "yyyy");
                            if (allFiles.size() > 0) {
                                MediaSelectorFile file = new MediaSelectorFile();
                                file.isAllPhotosItem = true;
                                // The placeholder entry flagged isAllPhotosItem takes index 0 of
                                // the all-photos list, which pushes the real files to index 1 and
                                // later.
                                allFiles.add(0, file);
                                MediaSelectorFolder folder = new MediaSelectorFolder();
                                folder.path = "全部照片";
                                folder.name = "全部照片";
                                // Index 1 is the newest real file, because index 0 now holds the
                                // placeholder. This branch only runs when at least one real file
                                // was added, so that index exists.
                                folder.coverPath = allFiles.get(1).path;
                                folder.files.addAll(allFiles);
                                folder.isAllPhotos = true;
                                folderList.add(0, folder);
                                if (videoFiles.size() > 0) {
                                    MediaSelectorFolder videoFolder = new MediaSelectorFolder();
                                    videoFolder.path = "全部视频";
                                    videoFolder.name = "全部视频";
                                    videoFolder.coverPath = videoFiles.get(0).path;
                                    videoFolder.files.addAll(videoFiles);
                                    videoFolder.isAllVideos = true;
                                    // The all-videos folder goes directly after the all-photos
                                    // folder, at index 1.
                                    folderList.add(folderList.indexOf(folder) + 1, videoFolder);
                                }
                                // The loaded list is delivered through runOnUiThread, since the
                                // callback updates views.
                                activity.runOnUiThread(() -> callback.onLoaded(folderList));
                            } else {
                                callback.onLoaded(null);
                            }
                            Log.e("hhc", "zzzz");
                        } else {
                            if (cursor != null) cursor.close();
                            callback.onLoaded(null);
                        }
                        // This runs on every path through the method, after the callback has been
                        // invoked or posted, and it re-enables the folder popup.
                        setLoading(ModernPhotoActivity.this, false);
                    }
                }
        ).start();

        // Events reach handleEvent through eventListener, and that field is set only when this
        // registration happens.
        PhotoSelectListener listener = this::handleEvent;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            this.eventListener = listener;
        }

    }

    /**
     * Code 4 is the only event value that has any effect here, and it closes the picker.
     */
    private void handleEvent(MessageEvent watermarkEvent) {
            if (watermarkEvent.code == 4) {
                finish();
            }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent watermarkEvent) {
        eventListener.onEvent(watermarkEvent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here keeps EventBus from delivering events to this activity after it has
        // been destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns the same value it stores, so a caller can set the flag and test it in one
     * expression.
     */
    public static boolean setLoading(ModernPhotoActivity activity, boolean busy) {
        activity.loading = busy;
        return busy;
    }

    public final void initViews() {
        tvSure = findViewById(R.id.tv_sure);
        rcAllPhoto = findViewById(R.id.rc_all_photo);
        tvTitle = findViewById(R.id.tv_get_title);
        tvLoadingTips = findViewById(R.id.tv_loading_tips);
        tvSure.setOnTouchListener(new PressScaleDelayListener());
        tvTitle.setOnTouchListener(new PressScaleDelayListener());
        findViewById(R.id.iv_close).setOnClickListener(this::onCloseClicked);
        tvSure.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rapid repeat taps that ViewUtils.isDebounced reports are dropped before
                        // anything else is checked.
                        if (ViewUtils.isDebounced()) return;
                        if (selectedPath.equals("")) {
                            Toast.makeText(ModernPhotoActivity.this, "请选择一张图片", Toast.LENGTH_LONG).show();
                            return;
                        } else {
                            // The chosen path is saved under "customBg" before either branch runs,
                            // so both modes persist it.
                            PreferenceUtil.put("customBg", selectedPath);
                            if (launchMode == 0) {
                                startActivity(new Intent(ModernPhotoActivity.this, MarkChoiceActivity.class));
                            } else if (launchMode == 1) {
                                Intent backIntent = new Intent();
                                backIntent.putExtra("path", selectedPath);
                                // Result code 121 together with the "path" extra is what the
                                // calling screen receives in result mode.
                                setResult(121, backIntent);
                                finish();
                            }

                        }
                    }
                });
        tvTitle.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps are ignored while images are still loading, so the popup is never
                        // built before the query has finished.
                        if (loading || ViewUtils.isDebounced())
                            return;

                        // The popup is created lazily with the folders at that moment, then
                        // reused. Later taps hide it if it is showing and show it again if not.
                        if (folderPopup == null) {
                            folderPopup = new FolderPopup(ModernPhotoActivity.this, folders);
                            folderPopup.listener = new FolderPopupListener(ModernPhotoActivity.this);
                            folderPopup.anchorView = v;
                            folderPopup.popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                            folderPopup.setExpanded(true);
                        } else if (folderPopup.popupWindow.isShowing()) {
                            folderPopup.setExpanded(false);
                        } else {
                            folderPopup.anchorView = v;
                            folderPopup.popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                            folderPopup.setExpanded(true);
                        }
                    }
                });
    }

    private void onCloseClicked(View view) {
        finish();
    }

    @Override
    public void initAnylayerShow() {

    }

    @Override
    public void onPrepareCreate() {

    }

    /**
     * A single-method callback that both activities use to route EventBus messages to their
     * handleEvent.
     */
    public interface PhotoSelectListener {
        void onEvent(MessageEvent photoSelectEvent);
    }

}
