/*
 * Click handler that closes the crop screen by finishing the given CropImageActivity, with no
 * result of its own.
 */
package app.imagecut.picker;

import android.view.View;

import com.raldator.imagecuttingfour.imagepicker.activity.CropImageActivity;

public class FinishClickListener implements View.OnClickListener {

    public final CropImageActivity activity;

    public FinishClickListener(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
