/*
 * Contract for saving a media uri into an album with an alias and descriptions, reporting success
 * through SaveCallback.
 */
package app.watermark.ui;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

public interface MediaSaver {
    void saveToAlbum(BFYBaseActivity activity, String uri, String albumAlias, String[] imageDesc, SaveCallback callback);
}
