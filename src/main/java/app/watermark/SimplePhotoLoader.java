/*
 * Merges loaded media folders into the activity's folderList and turns the files of its first
 * folder into PhotoItem entries in photoList. The photo adapter is then refreshed. With no
 * folders, it shows an empty-album hint instead. Views are touched only through runOnUiThread, so
 * this can be called from a worker thread.
 */
package app.watermark;

import android.view.View;

import com.raldator.field_watermark.ui.activity.WatermarkSimplePhotoActivity;
import com.raldator.field_watermark.utils.photoutil.MediaSelectorFolder;

import java.util.List;
import app.watermark.ui.PhotoItem;

public class SimplePhotoLoader{
    public final WatermarkSimplePhotoActivity activity;
    public SimplePhotoLoader(WatermarkSimplePhotoActivity activity) {
        this.activity = activity;
    }
    public void loadFolders(List<MediaSelectorFolder> folders){
        if(folders!=null&&folders.size()>0){
            // The first batch becomes the list itself, and later batches are appended to it.
            if(activity.folderList==null){
                activity.folderList = folders;
            }else {
                activity.folderList.addAll(folders);
            }

            // Index 0 is skipped, so a first folder of 5 files yields at most 4 items, indexes 1
            // to 4.
            for (int j = 1; j < activity.folderList.get(0).files.size(); j++) {
                PhotoItem photoItem = new PhotoItem();
                photoItem.path = activity.folderList.get(0).files.get(j).path;
                photoItem.selected = 0;
                // Entries with a null path, or a path containing jpush_uid, are left out.
                if(activity.folderList.get(0).files.get(j).path!=null&&!activity.folderList.get(0).files.get(j).path.contains("jpush_uid")){
                    activity.photoList.add(photoItem);
                }
            }
            // The refresh depends on the whole photoList, including items added by earlier calls.
            if(activity.photoList.size()>0){
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.photoAdapter.notifyDataSetChanged();
                        activity.loadingTipsText.setVisibility(View.INVISIBLE);
                    }
                });
            }
        }else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(activity.loadingTipsText!=null) activity.loadingTipsText.setText("当前相册没有照片，先去拍摄~");
                }
            });
        }
    }
}
