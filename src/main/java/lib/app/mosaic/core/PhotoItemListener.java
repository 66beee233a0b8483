package lib.app.mosaic.core;

import android.content.Intent;

import com.raldator.mosaic_character.ui.MosaicCharacterActivity;
import com.raldator.mosaic_character.ui.MosaicCharacterAlbumActivity;

/**
 * A tap on a photo opens the editor with it; taps are ignored until the album shows again.
 */
public class PhotoItemListener {
    public final MosaicCharacterAlbumActivity activity;

    public PhotoItemListener(MosaicCharacterAlbumActivity activity) {
        this.activity = activity;
    }

    public void onPhotoClick(String path) {
        // The flag blocks a second tap from opening another editor; only a fresh showing of the
        // album clears it.
        if (activity.isReloading) return;
        activity.isReloading = true;
        // Request code 123; the photo's path travels as the "path" extra.
        activity.startActivityForResult(new Intent(activity, MosaicCharacterActivity.class).putExtra("path", path), 123);
    }
}
