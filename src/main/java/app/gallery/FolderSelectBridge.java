/*
 * Carries the activity as the popup's folder callback. FolderClickListener casts back to this type
 * to update the activity.
 */
package app.gallery;

import com.raldator.time_watermarking_two.AllPhotosActivity;

public class FolderSelectBridge implements MediaFolderPopup.FolderSelectCallback {
    public final AllPhotosActivity activity;

    public FolderSelectBridge(AllPhotosActivity activity) { this.activity = activity; }
}
