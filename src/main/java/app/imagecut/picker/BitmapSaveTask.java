/*
 * Writes a cropped bitmap as a JPEG to the crop activity's output path on a background thread,
 * then returns to the activity on the main thread. doInBackground replaces any existing file at
 * that path and reports whether creating, writing and flushing finished without an IOException.
 * onPostExecute uses that flag to decide whether to hand the path back as the activity result, and
 * it closes the activity in both cases.
 */
package app.imagecut.picker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.raldator.imagecuttingfour.imagepicker.activity.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁剪图的保存类
 * */
public class BitmapSaveTask extends AsyncTask<Void, Void, Boolean> {
    public final Bitmap bitmap;
    public final CropImageActivity activity;

    public BitmapSaveTask(CropImageActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public Boolean doInBackground(Void... voids) {
        Bitmap bitmap = this.bitmap;
        String outputPath = CropImageActivity.getOutputPath(activity);
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        FileOutputStream outputStream = null;

        File file = new File(outputPath);
        if (file.exists()) {
            file.delete();
        }

        try {
            file.createNewFile();
            outputStream = new FileOutputStream(file);
            // Quality is 85 on the 0–100 JPEG scale. The stream is flushed before success is
            // reported so that buffered bytes reach the file.
            bitmap.compress(format, 85, outputStream);
            outputStream.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            //读写文件流关闭
            CommonUtils.close(outputStream);
        }
        // Reached only when creating, opening or writing the file threw an IOException.
        return false;
    }

    @Override
    public void onPostExecute(Boolean success) {
        // On failure no result is set here, but the activity is still finished.
        if (success) {
            Intent intent = new Intent();
            intent.putExtra("crop_image", CropImageActivity.getOutputPath(activity));
            activity.setResult(Activity.RESULT_OK, intent);
        }
        activity.finish();
    }
}
