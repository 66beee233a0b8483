/*
 * Posts a MessageEvent of type 3 with no payload on the default EventBus, so its subscribers hear
 * of the close, and then finishes the save-picture screen.
 */
package app.watermark;

import android.view.View;

import com.raldator.field_watermark.ui.activity.SavePictureActivity;

import org.greenrobot.eventbus.EventBus;

public class SavePictureCloseListener implements View.OnClickListener {
    public final SavePictureActivity activity;

    public SavePictureCloseListener(SavePictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new MessageEvent(3, null));
        activity.finish();
    }
}
