/*
 * Takes the media folders found by a scan and applies them to the gallery activity. A non-empty
 * result is handled on the UI thread: the folders are stored or appended, the first folder's files
 * become photo items, and the grid is refreshed with the loading tip hidden. A null or empty
 * result instead replaces the tip text with a no-photos message.
 */
package app.gallery;

import android.view.View;
import android.widget.TextView;

import com.raldator.time_watermarking_two.AllPhotosActivity;
import com.raldator.time_watermarking_two.utils.MediaSelectorFolder;

import java.util.List;

public class FolderResultHandler {
    public final AllPhotosActivity activity;

    public FolderResultHandler(AllPhotosActivity activity) { this.activity = activity; }

    public void onFoldersLoaded(List<MediaSelectorFolder> selectorFolderList) {
        // Null and empty are both treated as having no photos.
        if (selectorFolderList != null && selectorFolderList.size() > 0) {
            activity.runOnUiThread(() -> initPhotoData(selectorFolderList));
        } else {
            noPhotoTips();
        }
    }

    private void initPhotoData(List<MediaSelectorFolder> selectorFolderList) {
        // The first delivery adopts the given list object itself. Later deliveries append to the
        // list already held.
        if (activity.folders == null) {
            activity.folders = selectorFolderList;
        } else {
            activity.folders.addAll(selectorFolderList);
        }
        // Starts at index 1, so the first file of the first folder is never listed. A folder with
        // a single file adds no items.
        for (int i = 1; i < activity.folders.get(0).files.size(); i++) {
            PhotoItem photoItem = new PhotoItem();
            photoItem.path = activity.folders.get(0).files.get(i).filePath;
            photoItem.selected = 0;
            // Null paths are skipped as well. The item is built first and only added when its path
            // passes both checks.
            if (activity.folders.get(0).files.get(i).filePath != null && !activity.folders.get(0).files.get(i).filePath.contains("jpush_uid")) { //跳过路径含 jpush_uid 的文件
                activity.items.add(photoItem);
            }
        }
        // When no file passed the filter, the grid is not refreshed and the loading tip stays as
        // it was.
        if (activity.items.size() > 0) {
            // initPhotoData already runs on the UI thread, where runOnUiThread executes the block
            // at once.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.adapter.notifyDataSetChanged();
                    activity.loadingTips.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    private void noPhotoTips() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextView loadingTips = activity.loadingTips;
                // The tip view may not exist yet, so its text is changed only when it is present.
                if (loadingTips != null) {
                    loadingTips.setText("当前相册没有照片，先去拍摄~");
                }
            }
        });
    }
}
