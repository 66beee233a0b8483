/*
 * Handles a tap on a folder row. It makes the tapped folder the only one with isAllFolder set and
 * redraws the list, then, when the adapter's listener leads through the popup to a
 * PhotoSelectorListener, refills SimplePhotoActivity's photo list from the chosen folder, sets the
 * title and closes the popup.
 */
package app.watermark.ui;

import android.view.View;

import com.raldator.watermark_removal.ui.SimplePhotoActivity;
import com.raldator.watermark_removal.ui.utils.photoutil.MediaSelectorFolder;

import java.util.List;

public class FolderClickListener implements View.OnClickListener {

    public final int position;
    public final FolderAdapter adapter;

    public FolderClickListener(FolderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        List<MediaSelectorFolder> folders = adapter.folders;
        // A position beyond the list is ignored here; tapping the folder already checked skips the
        // update and redraw.
        if (folders != null && folders.size() > position) {
            if (!folders.get(position).isAllFolder) {
                // Leaves only the tapped folder's flag set, clearing any other.
                for (int i = 0; i < folders.size(); i++) {
                    if (i == position) {
                        adapter.folders.get(position).isAllFolder = true;
                    } else {
                        if (adapter.folders.get(i).isAllFolder) {
                            adapter.folders.get(i).isAllFolder = false;
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
        if (adapter.listener != null) {
            // The listener must be a MediaFolderPopup.PopupListener and the popup's listener a
            // PhotoSelectorListener, otherwise these casts throw ClassCastException.
            MediaFolderPopup.PopupListener popupListener = (MediaFolderPopup.PopupListener) adapter.listener;
            if(popupListener.popup.listener != null){
                SimplePhotoActivity activity = ((PhotoSelectorListener) popupListener.popup.listener).activity;
                activity.photoList.clear();
                // activity.folderList is read with the adapter's position, so both lists must hold
                // the folders in the same order.
                activity.titleText.setText(activity.folderList.get(position).name);
                // Folder 0 skips its first file, so with 5 files it yields 4 items; other folders
                // copy every file, each item starting unselected.
                if (position == 0) {
                    // 第一个文件夹从下标1开始添加
                    for (int index = 1; index < activity.folderList.get(position).files.size(); index++) {
                        PhotoItem item = new PhotoItem();
                        item.path = activity.folderList.get(position).files.get(index).path;
                        item.selected = 0;
                        activity.photoList.add(item);
                    }
                } else {
                    for (int index = 0; index < activity.folderList.get(position).files.size(); index++) {
                        PhotoItem item = new PhotoItem();
                        item.path = activity.folderList.get(position).files.get(index).path;
                        item.selected = 0;
                        activity.photoList.add(item);
                    }
                }
                activity.photoAdapter.notifyDataSetChanged();
            }
            // The popup closes whenever a listener is set, even when the activity listener is
            // null.
            popupListener.popup.animatePopup(false);
        }
    }
}
