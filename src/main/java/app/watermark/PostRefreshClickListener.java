/*
 * On click, posts a type-4 MessageEvent with no payload on the default EventBus, which the
 * watermark fragments subscribe to. The constructor ignores its activity argument.
 */
package app.watermark;

import android.view.View;

import com.raldator.field_watermark.ui.activity.WatermarkTemplateEditActivity;

import org.greenrobot.eventbus.EventBus;

public class PostRefreshClickListener implements View.OnClickListener {
    public PostRefreshClickListener(WatermarkTemplateEditActivity activity) {
    }

    @Override
    public void onClick(View view) {
        EventBus.getDefault().post(new MessageEvent(4, null));
    }
}
