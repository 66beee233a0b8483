/*
 * Handles the crop button: it takes the cropped bitmap from the activity's crop view and hands it,
 * with the activity, to a new BitmapSaveTask for saving.
 */
package app.imagecut.picker;

import android.graphics.Bitmap;
import android.view.View;

import com.raldator.imagecuttingfour.imagepicker.activity.CropImageActivity;

public class CropClickListener implements View.OnClickListener {

    public final CropImageActivity activity;

    public CropClickListener(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bitmap bitmap = activity.cropImageView.getCroppedBitmap();

        new BitmapSaveTask(activity, bitmap).execute();
    }
}
