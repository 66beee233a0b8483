/*
 * Ends the given SavePictureActivity when the attached view is tapped; the tapped view itself is
 * ignored.
 */
package app.watermark;

import android.view.View;

import com.raldator.field_watermark.ui.activity.SavePictureActivity;

public class FinishClickListener implements View.OnClickListener {
    public final SavePictureActivity activity;

    public FinishClickListener(SavePictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
