/*
 * Handles the result of a CameraX still capture written to a file: on success it switches the
 * activity from its capture controls to its result view and shows the saved photo there. The file
 * at photoPath is decoded again and cropped to the screen's aspect ratio when the photo is taller
 * than the screen. It is then transformed by the matrix MatrixUtil builds for that file and camera
 * facing. A file that cannot be decoded leaves pictureView empty, and a failed capture is only
 * logged, so the screen stays as it was.
 */
package app.watermark;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;

import com.raldator.field_watermark.my_camera_x.activity.CameraXActivity;

public class CaptureSaveCallback implements ImageCapture.OnImageSavedCallback {
    public final CameraXActivity activity;
    public final String photoPath;

    public CaptureSaveCallback(CameraXActivity activity, String photoPath) {
        this.activity = activity;
        this.photoPath = photoPath;
    }

    @Override
    public void onImageSaved(@NonNull ImageCapture.OutputFileResults outputFileResults) {
        // A null startLayout ends the callback before any view or file is touched.
        if (activity.startLayout == null) return;
        activity.startLayout.setVisibility(View.GONE);
        activity.resultLayout.setVisibility(View.VISIBLE);
        activity.switchCameraButton.setVisibility(View.INVISIBLE);
        activity.flashButton.setVisibility(View.INVISIBLE);
        activity.pictureParentLayout.setVisibility(View.VISIBLE);
        boolean isFrontCamera = activity.isFrontCamera;
        Bitmap sourceBitmap = BitmapFactory.decodeFile(photoPath);
        Bitmap photoBitmap;
        if (sourceBitmap == null) {
            photoBitmap = null;
        } else {
            Matrix matrix = MatrixUtil.getPhotoMatrix(photoPath, isFrontCamera);
            // Both ratios are height over width, and photoRatio uses the decoded pixels before the
            // matrix is applied. Example: a 1000 x 3000 bitmap on a 1080 x 2400 screen gives 3.0
            // against 2.22, so cropHeight is 2222 and the crop starts at (3000 - 2222) >> 1 = 389.
            double photoRatio = sourceBitmap.getHeight() * 1.0 / sourceBitmap.getWidth();
            int widthPixels = activity.getResources().getDisplayMetrics().widthPixels;
            double screenRatio = activity.getResources().getDisplayMetrics().heightPixels * 1.0 / widthPixels;
            if (photoRatio > screenRatio) {
                // photo is taller than the screen: keep the vertically centered part with the screen's ratio
                int cropHeight = (int) (sourceBitmap.getWidth() * screenRatio);
                photoBitmap = Bitmap.createBitmap(sourceBitmap, 0, sourceBitmap.getHeight() - cropHeight >> 1,
                        sourceBitmap.getWidth(), cropHeight, matrix, true);
            } else {
                photoBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(),
                        sourceBitmap.getHeight(), matrix, true);
            }
        }
        activity.pictureView.setImageBitmap(photoBitmap);
    }

    @Override
    public void onError(@NonNull ImageCaptureException exc) {
        Log.e("wld_____", "Photo capture failed: ${exc.message}", exc);
    }
}
