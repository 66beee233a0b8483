/*
 * Confirms a captured photo: a tap sets RESULT_OK on the confirm activity and finishes it,
 * returning that result to whoever started it.
 */
package app.imagecut.picker;

import android.app.Activity;
import android.view.View;

import com.raldator.imagecuttingfour.imagepicker.activity.CaptureConfirmActivity;

public class CaptureConfirmAcceptListener implements View.OnClickListener {
    public final CaptureConfirmActivity activity;

    public CaptureConfirmAcceptListener(CaptureConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
