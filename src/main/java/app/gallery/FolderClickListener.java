/*
 * Handles a tap on one folder row. It first makes that folder the only checked one and refreshes
 * the folder list. Then, when the adapter has a listener, it goes through the popup binder and its
 * select callback to reach the gallery activity. There it replaces the activity's photo items with
 * the tapped folder's files, retitles the screen, refreshes the photo grid and finally calls
 * animatePopup(false). The casts assume the listener is a PopupBinder and the popup's callback is
 * a FolderSelectBridge.
 */
package app.gallery;

import android.view.View;

import com.raldator.time_watermarking_two.AllPhotosActivity;
import com.raldator.time_watermarking_two.utils.MediaSelectorFolder;

import java.util.List;

public class FolderClickListener implements View.OnClickListener {
    public final FolderAdapter adapter;
    public final int position;

    public FolderClickListener(FolderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        List<MediaSelectorFolder> folders = adapter.folders;
        // Reselection is skipped when the list is null, the position is out of range or the folder
        // is already checked. Tapping the current folder therefore causes no folder-list refresh,
        // but the popup part below still runs.
        if (folders != null && folders.size() > position && !folders.get(position).checked) {

            // Sets the tapped entry and clears every other checked entry, so exactly one folder
            // ends up checked.
            for (int i = 0; i < folders.size(); i++) {
                if (i == position) {
                    adapter.folders.get(position).checked = true;
                } else {//上次点击的项取消激活状态
                    if (adapter.folders.get(i).checked) {
                        adapter.folders.get(i).checked = false;
                    }
                }
            }
            // A full refresh, because two rows change: the new check mark and the previous one.
            adapter.notifyDataSetChanged();

        }
        FolderChangeListener listener = adapter.listener;
        if (listener != null) {
            MediaFolderPopup.PopupBinder binder = (MediaFolderPopup.PopupBinder) listener;
            MediaFolderPopup.FolderSelectCallback callback = binder.popup.folderListener;
            if (callback != null) {
                // The activity's own folder list is indexed with the adapter position, so the two
                // lists must line up.
                AllPhotosActivity activity = ((FolderSelectBridge) callback).activity;
                activity.items.clear();
                activity.titleView.setText(activity.folders.get(position).folderName);
                // The two loops differ only in their start index. A 5-file first folder yields 4
                // items; a 5-file folder at any other position yields 5.
                if (position == 0) {
                    // 第一个文件夹跳过首项
                    for (int i = 1; i < activity.folders.get(position).files.size(); i++) {
                        PhotoItem photoItem = new PhotoItem();
                        photoItem.path = activity.folders.get(position).files.get(i).filePath;
                        // Every rebuilt item starts unselected, so any earlier photo choice in the
                        // grid is dropped.
                        photoItem.selected = 0;
                        activity.items.add(photoItem);
                    }
                } else {
                    for (int i = 0; i < activity.folders.get(position).files.size(); i++) {
                        PhotoItem photoItem = new PhotoItem();
                        photoItem.path = activity.folders.get(position).files.get(i).filePath;
                        photoItem.selected = 0;
                        activity.items.add(photoItem);
                    }
                }
                activity.adapter.notifyDataSetChanged();
            }
            // Reached whenever a listener is set, even when the popup has no callback.
            binder.popup.animatePopup(false);
        }
    }



}
