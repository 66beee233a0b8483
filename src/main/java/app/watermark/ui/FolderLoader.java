/*
 * Receives the scanned media folders for the photo-picker activity and fills its photo list from
 * the first folder only. The lists are changed on the calling thread, and views are only touched
 * through runOnUiThread.
 */
package app.watermark.ui;

import android.view.View;
import android.widget.TextView;

import com.raldator.watermark_removal.ui.SimplePhotoActivity;
import com.raldator.watermark_removal.ui.utils.photoutil.MediaSelectorFolder;

import java.util.List;

public class FolderLoader {
    public final SimplePhotoActivity activity;

    public FolderLoader(SimplePhotoActivity activity) {
        this.activity = activity;
    }

    public void onFoldersLoaded(List<MediaSelectorFolder> folders) {
        // A null or empty result only changes the loading text; photoList stays untouched.
        if (folders == null || folders.size() <= 0) {
            // 此时没有本地照片 跳出来提示
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (activity.loadingText != null) {
                        activity.loadingText.setText("当前相册没有照片，先去拍摄~");
                    }
                }
            });
            return;
        }
        if (activity.folderList == null) {
            // The first result is adopted by reference; later results are appended to that same
            // list.
            activity.folderList = folders;
        } else {
            activity.folderList.addAll(folders);
        }
        // The loop starts at index 1, so the first file of folder 0 is never added. It always
        // reads folder 0, even after later appends.
        for (int i = 1; i < activity.folderList.get(0).files.size(); i++) {
            PhotoItem photo = new PhotoItem();
            photo.path = activity.folderList.get(0).files.get(i).path;
            photo.selected = 0;// 默认都不选中
            // Entries with a null path, or a path containing "jpush_uid", are dropped.
            if (activity.folderList.get(0).files.get(i).path != null &&
                    !activity.folderList.get(0).files.get(i).path.contains("jpush_uid")) {
                activity.photoList.add(photo);
            }
        }
        // The adapter is only refreshed when at least one photo was added; otherwise the loading
        // text stays visible.
        if (activity.photoList.size() > 0) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.photoAdapter.notifyDataSetChanged();
                    activity.loadingText.setVisibility(View.INVISIBLE);
                }
            });
        }
    }
}
