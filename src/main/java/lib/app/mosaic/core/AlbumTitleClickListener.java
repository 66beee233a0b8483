/*
 * Toggles the album's folder popup from the title. The first tap builds the popup from the
 * activity's folders and stores it in the activity. Each later tap hides the popup if its window
 * is showing and shows it otherwise.
 */
package lib.app.mosaic.core;

import android.view.View;

import com.raldator.mosaic_character.ui.MosaicCharacterAlbumActivity;

import app.gallery.LunarCalendarUtil;

/**
 * The album title's click: shows the folder popup, or hides it when it shows.
 */
public class AlbumTitleClickListener implements View.OnClickListener {
    public final MosaicCharacterAlbumActivity activity;

    public AlbumTitleClickListener(MosaicCharacterAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Taps are ignored while the activity is loading, or when LunarCalendarUtil reports a fast
        // double click.
        if (activity.isLoading || LunarCalendarUtil.isFastDoubleClick()) return;
        if (activity.folderPopup == null) {
            activity.folderPopup = new FolderPopup(activity, activity.folders);
        }
        if (activity.folderPopup.popupWindow.isShowing()) {
            activity.folderPopup.hide();
        } else {
            // The tapped title view is passed to show.
            activity.folderPopup.show(view);
        }
    }
}
