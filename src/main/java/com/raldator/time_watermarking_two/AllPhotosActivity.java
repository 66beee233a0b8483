/*
 * Lets the user pick a photo to watermark. A background thread queries the media store, drops
 * unusable rows, groups the remaining files by parent folder and passes the folders to
 * FolderResultHandler, while a three-column grid shows items through PhotoAdapter. The loading
 * flag is raised around that query, and title clicks that would open the folder popup are ignored
 * until it drops. The confirm button needs a non-empty imagePath before it opens
 * WatermarkingActivity with that path and closes this screen. Callers enter through the static
 * startActivity, which first obtains storage permission and forwards a security code.
 */
package com.raldator.time_watermarking_two;

import android.Manifest;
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.security.SecurityVerify;
import com.raldator.time_watermarking_two.utils.MediaSelectorFile;
import com.raldator.time_watermarking_two.utils.MediaSelectorFolder;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.blankj.utilcode.util.ToastUtils;

import app.gallery.FolderResultHandler;
import app.gallery.FolderSelectBridge;
import app.gallery.LunarCalendarUtil;
import app.gallery.MediaFolderPopup;
import app.gallery.MediaQuery;
import app.gallery.PhotoAdapter;
import app.gallery.PhotoItem;
import app.gallery.PhotoSelectBridge;
import app.watermark.callback.PermissionRequester;
import app.watermark.callback.SuccessCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AllPhotosActivity extends BFYBaseActivity {

	public ArrayList<PhotoItem> items = new ArrayList<>();//展示用
	public List<MediaSelectorFolder> folders;//查询出来的图集
	public PhotoAdapter adapter; //展示用

	public MediaFolderPopup folderPopup;

	public MediaQuery mediaResolver = new MediaQuery(this);

	public ImageView screenView;
	public TextView sureButton;
	public RecyclerView photoList;
	public TextView titleView;
	/**
	 * Written by the query thread and read by showFolderPopup; true while the media query is
	 * running.
	 */
	public boolean loading;
	public TextView loadingTips;
	public ImageView closeButton;
	/**
	 * Starts empty, and openWatermarking treats an empty value as no selection.
	 */
	public String imagePath = "";

	@Override
	public void onPrepareCreate() {

	}

	@Override
	public int getBaseLayout() {
		return R.layout.activity_all_photos_time_watermarking_two;
	}

	@Override
	public void initBaseView(Bundle savedInstanceState) {
		// The security banner is hidden when SecurityVerify accepts the package name together with
		// the security extra put by startActivity, and is shown otherwise.
		findViewById(R.id.tvSecurity).setVisibility(SecurityVerify.securityPackageName(getPackageName(), getIntent().getStringExtra("security")) ?View.GONE : View.VISIBLE);
		screenView = findViewById(R.id.iv_screen);
		sureButton = findViewById(R.id.tv_sure);
		photoList = findViewById(R.id.rc_all_photo);
		titleView = findViewById(R.id.tv_get_title);
		loadingTips = findViewById(R.id.tv_loading_tips);
		LunarCalendarUtil.adjustTopHeight(screenView, this);

		closeButton = findViewById(R.id.iv_close);

		adapter = new PhotoAdapter(this, items, new PhotoSelectBridge(this));

		GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
		photoList.setLayoutManager(gridLayoutManager);
		photoList.setAdapter(adapter);

		new Thread(new Runnable() {
			@Override
			public void run() {

				setLoading(AllPhotosActivity.this, true);

				//查询相册中的图片和视频，并按所在文件夹归类
				FolderResultHandler resultHandler = new FolderResultHandler(AllPhotosActivity.this);
				// Rows arrive newest-modified first, so each per-folder cover, taken from the
				// first file added to that folder, is its most recently modified file.
				Cursor cursor = mediaResolver.activity.getContentResolver()
						.query(MediaQuery.mediaFilesUri, MediaQuery.projection, "media_type=? AND _size>0", MediaQuery.mediaTypeImageArgs, "date_modified desc");
				// A null or empty cursor, or one whose rows are all filtered out, reports null
				// folders to the handler.
				if (cursor != null && !cursor.isClosed() && cursor.getCount() > 0) {
					ArrayList<MediaSelectorFile> fileList = new ArrayList<>();
					ArrayList<MediaSelectorFolder> folderList = new ArrayList<>();
					ArrayList<MediaSelectorFile> videoList = new ArrayList<>();
					while (cursor.moveToNext()) {
						MediaSelectorFile mediaFile = new MediaSelectorFile();
						mediaFile.fileName = cursor.getString(cursor.getColumnIndexOrThrow("_display_name"));
						mediaFile.filePath = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
						mediaFile.addTime = cursor.getLong(cursor.getColumnIndexOrThrow("date_added"));
						// Rows with a blank name or path are skipped, as are names ending in .gif;
						// the suffix check is case-sensitive, so a name ending in .GIF passes.
						if (!TextUtils.isEmpty(mediaFile.fileName) && !TextUtils.isEmpty(mediaFile.filePath)
								&& TextUtils.getTrimmedLength(mediaFile.fileName) != 0 && TextUtils.getTrimmedLength(mediaFile.filePath) != 0
								&& !mediaFile.fileName.endsWith(".gif")) {
							mediaFile.fileSize = cursor.getInt(cursor.getColumnIndexOrThrow("_size"));
							// Below API 16, width and height are not read and keep their defaults.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
								mediaFile.width = cursor.getInt(cursor.getColumnIndexOrThrow("width"));
								mediaFile.height = cursor.getInt(cursor.getColumnIndexOrThrow("height"));
							}
							File localFile = new File(mediaFile.filePath);
							// Rows whose path no longer exists, or points to a directory, are
							// dropped before any folder is touched.
							if (localFile.exists() && localFile.isFile()) {
								mediaFile.folderName = LunarCalendarUtil.getParentFolder(mediaFile.filePath).getName();
								mediaFile.folderPath = LunarCalendarUtil.getParentFolder(mediaFile.filePath).getAbsolutePath();
								boolean isVideo = cursor.getInt(cursor.getColumnIndexOrThrow("media_type")) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
								mediaFile.isVideo = isVideo;
								if (isVideo) {
									// Duration is in milliseconds: 999 or 3600000 is skipped, and
									// 1000 up to 3599999 is kept; a skipped video reaches neither
									// its folder nor fileList.
									long duration = cursor.getLong(cursor.getColumnIndexOrThrow("duration"));
									mediaFile.duration = duration;
									//跳过过长或过短的视频
									if (duration >= 3600000L || duration < 1000L) {
										continue;
									}
									videoList.add(mediaFile);
								}
								// A new folder holding only the path serves as the lookup key, so
								// finding an existing entry depends on MediaSelectorFolder's
								// equality. On a match the file is appended; otherwise this file
								// opens a new folder and becomes its cover.
								MediaSelectorFolder folder = new MediaSelectorFolder();
								folder.folderPath = mediaFile.folderPath;
								if (folderList.size() > 0 && folderList.contains(folder) && folderList.indexOf(folder) >= 0) {
									folderList.get(folderList.indexOf(folder)).files.add(mediaFile);
								} else {
									folder.folderName = mediaFile.folderName;
									folder.files.add(mediaFile);
									folder.coverPath = mediaFile.filePath;
									folderList.add(folder);
								}
								fileList.add(mediaFile);
							}
						}
					}
					cursor.close();
					if (fileList.size() > 0) {
						// A camera placeholder goes to index 0, so the first real file sits at
						// index 1, which is why the all-photos cover reads fileList.get(1).
						MediaSelectorFile cameraItem = new MediaSelectorFile();
						cameraItem.isCamera = true;
						fileList.add(0, cameraItem);
						// The all-photos folder holds the placeholder plus every kept file, videos
						// included, and is placed first in folderList.
						MediaSelectorFolder allPhotosFolder = new MediaSelectorFolder();
						allPhotosFolder.folderPath = "全部照片";
						allPhotosFolder.folderName = "全部照片";
						allPhotosFolder.coverPath = fileList.get(1).filePath;
						allPhotosFolder.files.addAll(fileList);
						allPhotosFolder.isAllPhotos = true;
						folderList.add(0, allPhotosFolder);
						if (videoList.size() > 0) {
							MediaSelectorFolder allVideosFolder = new MediaSelectorFolder();
							allVideosFolder.folderPath = "全部视频";
							allVideosFolder.folderName = "全部视频";
							allVideosFolder.coverPath = videoList.get(0).filePath;
							allVideosFolder.files.addAll(videoList);
							allVideosFolder.isAllVideos = true;
							// Inserted directly after all-photos, giving the order: all photos,
							// all videos, then per-folder entries in first-seen order.
							folderList.add(folderList.indexOf(allPhotosFolder) + 1, allVideosFolder);
						}
						if (folderList.size() > 0) {
							resultHandler.onFoldersLoaded(folderList);
						}
					} else {
						// Rows existed, but none survived the filters.
						resultHandler.onFoldersLoaded(null);
					}
				} else {
					if (cursor != null) cursor.close();
					resultHandler.onFoldersLoaded(null);
				}

				// Cleared after the handler call, which lets title clicks open the popup again.
				setLoading(AllPhotosActivity.this, false);
			}
		}).start();
		closeButton.setOnClickListener(this::closePage);
		titleView.setOnClickListener(this::showFolderPopup);//图集选项
		sureButton.setOnClickListener(this::openWatermarking);
	}

	@Override
	public void initAnylayerShow() {

	}


	/**
	 * 图集展示的展示的选择
	 */
	private void showFolderPopup(View titleView) {
		if (LunarCalendarUtil.isFastDoubleClick()) {
			return;
		}
		if (loading) {
			return;
		}

		//先判断是否创建过图集弹窗，创建过就不再创建了
		if (folderPopup == null) {
			// The popup is built once, on the first accepted click, and receives whatever list
			// folders holds at that moment.
			folderPopup = new MediaFolderPopup(this, folders);
			folderPopup.folderListener = new FolderSelectBridge(this);
			folderPopup.anchorView = titleView;
			folderPopup.popupWindow.showAtLocation(titleView, Gravity.BOTTOM, 0, 0);
			folderPopup.animatePopup(true);

		} else {
			//图集如果有显示，就隐藏
			if (folderPopup.popupWindow.isShowing()) {
				folderPopup.animatePopup(false);
			} else {
				folderPopup.anchorView = titleView;
				folderPopup.popupWindow.showAtLocation(titleView, Gravity.BOTTOM, 0, 0);
				folderPopup.animatePopup(true);
			}
		}
	}

	//点击下一步，跳到编辑水印页面
	private void openWatermarking(View view) {
		if (LunarCalendarUtil.isFastDoubleClick()) {
			return;
		}
		if (imagePath.equals("")) {
			ToastUtils.showShort("请选择一张图片");
			return;
		}
		// The IMG_PATH key matches WatermarkingActivity.imagePathKey; finish() removes this
		// picker, so pressing back in the editor does not return here.
		Intent intent = new Intent(this, WatermarkingActivity.class);
		intent.putExtra("IMG_PATH", imagePath);
		startActivity(intent);
		finish();

	}

	//关闭页面
	private void closePage(View view) {
		if (LunarCalendarUtil.isFastDoubleClick()) {
			return;
		}
		finish();

	}

	/**
	 * Static setter called from the query thread; it returns the value it stored.
	 */
	public static boolean setLoading(AllPhotosActivity activity, boolean isLoading) {
		activity.loading = isLoading;
		return isLoading;
	}

	/**
	 * 申请存储权限，成功后打开选图页面
	 */
	public static void startActivity(BFYBaseActivity activity, String securityCode, PermissionRequester requester) {

		// Requests both read and write external storage under the storage_rights key. The activity
		// starts only from onSuccess, carrying securityCode as the security extra that
		// initBaseView checks.
		requester.requestPermissions(activity, "storage_rights", "存储权限:申请存储权限打开系统相册选取图片进行加水印处理", new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new SuccessCallback() {
			@Override
			public void onSuccess() {
				Intent intent = new Intent(activity, AllPhotosActivity.class);
				intent.putExtra("security", securityCode);
				activity.startActivity(intent);
			}
		});

	}
}
