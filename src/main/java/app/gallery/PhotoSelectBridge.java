/*
 * Carries the activity as the photo adapter's listener. The adapter casts back to this type to
 * store the chosen path on the activity.
 */
package app.gallery;

import com.raldator.time_watermarking_two.AllPhotosActivity;

public class PhotoSelectBridge implements PhotoAdapter.PhotoSelectListener {
    public final AllPhotosActivity activity;

    public PhotoSelectBridge(AllPhotosActivity activity) {
        this.activity = activity;
    }
}
