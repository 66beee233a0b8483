/*
 * A tap finishes the confirm activity with result code 5 to request a retake.
 */
package app.imagecut.picker;

import android.view.View;

import com.raldator.imagecuttingfour.imagepicker.activity.CaptureConfirmActivity;

public class CaptureConfirmRetakeListener implements View.OnClickListener {
    public final CaptureConfirmActivity activity;

    public CaptureConfirmRetakeListener(CaptureConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // This code differs from RESULT_OK (-1) and RESULT_CANCELED (0), so the caller can tell a
        // retake apart.
        activity.setResult(5);
        activity.finish();
    }
}
