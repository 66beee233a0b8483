/*
 * Receives the album's folder list and stores it in the activity, appending when folders already
 * exist. It then adds the first folder's photos to the grid list and refreshes the grid. Views are
 * touched only through runOnUiThread, so it may be called from a loading thread. A null or empty
 * list just shows the no-photos tip and leaves the grid unchanged.
 */
package lib.app.mosaic.core;

import android.view.View;

import com.raldator.mosaic_character.photoutil.MediaSelectorFolder;
import com.raldator.mosaic_character.ui.MosaicCharacterAlbumActivity;

import java.util.List;

import app.gallery.PhotoItem;

/**
 * Takes the album's folders from the loading thread and fills the grid with the first one.
 */
public class FolderLoadCallback {
    public final MosaicCharacterAlbumActivity activity;

    public FolderLoadCallback(MosaicCharacterAlbumActivity activity) {
        this.activity = activity;
    }

    public void onLoaded(List<MediaSelectorFolder> folderList) {
        if (folderList == null || folderList.isEmpty()) {
            activity.runOnUiThread(() -> activity.loadingTips.setText("当前相册没有照片，先去拍摄~"));
            return;
        }
        if (activity.folders == null) {
            activity.folders = folderList;
        } else {
            activity.folders.addAll(folderList);
        }
        // Index 0 of the first folder is its header, not a photo.
        List<com.raldator.mosaic_character.photoutil.MediaSelectorFile> files = activity.folders.get(0).files;
        // Starting at 1 skips the header; for example, six entries give at most five photos.
        for (int i = 1; i < files.size(); i++) {
            String path = files.get(i).filePath;
            // Null paths and paths containing the jpush_uid marker are left out of the grid.
            if (path != null && !path.contains("jpush_uid")) {
                PhotoItem photoItem = new PhotoItem();
                photoItem.path = path;
                activity.photoItems.add(photoItem);
            }
        }
        activity.runOnUiThread(() -> {
            activity.photoAdapter.notifyDataSetChanged();
            activity.loadingTips.setVisibility(View.INVISIBLE);
        });
    }
}
