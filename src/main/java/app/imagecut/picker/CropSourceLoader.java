/*
 * On a background thread, creates the crop target file for the activity, decodes a downsampled
 * bitmap from the source path, and posts a CropResultRunnable carrying it to the main thread
 * through ScreenUtils.mainHandler. A null decode or an IOException ends the task without posting
 * anything.
 */
package app.imagecut.picker;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.raldator.imagecuttingfour.imagepicker.activity.CropImageActivity;

import java.io.IOException;

/**
 * 原始图裁剪请求Wrapper类别
 * */
public class CropSourceLoader extends AsyncTask<Void, Void, Void> {
    public final String imagePath;
    public final CropImageActivity activity;

    public CropSourceLoader(CropImageActivity activity, String imagePath) {
        this.activity = activity;
        this.imagePath = imagePath;
    }

    @Override
    public Void doInBackground(Void... voids) {
        try {
            activity.cropFile = CropImageActivity.createCropFile(activity, imagePath);
            Bitmap source = ImageUtils.decodeSampled(imagePath, activity.cropFile);
            if (source == null) {
                return null;
            }
            CropResultRunnable cropResultRunnable = new CropResultRunnable(this, source);
            ScreenUtils.mainHandler.post(cropResultRunnable);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
