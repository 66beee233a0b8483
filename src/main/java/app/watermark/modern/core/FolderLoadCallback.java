package app.watermark.modern.core;

import android.view.View;

import com.raldator.moderntimemark.photoutil.MediaSelectorFile;
import com.raldator.moderntimemark.photoutil.MediaSelectorFolder;
import com.raldator.moderntimemark.ui.ModernPhotoActivity;

import java.util.List;

import app.gallery.PhotoItem;

/**
 * Takes the album's folders from the loading thread and fills the grid with the first one.
 */
public class FolderLoadCallback {
    public final ModernPhotoActivity activity;

    public FolderLoadCallback(ModernPhotoActivity activity) {
        this.activity = activity;
    }

    /**
     * Called from the loading thread. Views are touched only inside runOnUiThread.
     */
    public void onLoaded(List<MediaSelectorFolder> folderList) {
        if (folderList == null || folderList.isEmpty()) {
            // Null or empty folders leave folders and the grid untouched and show the empty-album
            // hint.
            activity.runOnUiThread(() -> activity.tvLoadingTips.setText("当前相册没有照片，先去拍摄~"));
            return;
        }
        activity.folders = folderList;
        // Index 0 of the first folder is its placeholder, not a photo.
        List<MediaSelectorFile> files = folderList.get(0).files;
        // A first folder with only its placeholder adds no items, but the loading hint is still
        // hidden.
        for (int i = 1; i < files.size(); i++) {
            PhotoItem item = new PhotoItem();
            item.path = files.get(i).path;
            activity.items.add(item);
        }
        activity.runOnUiThread(() -> {
            activity.adapter.notifyDataSetChanged();
            activity.tvLoadingTips.setVisibility(View.INVISIBLE);
        });
    }
}
