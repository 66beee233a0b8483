/*
 * start launches this screen for a result, passing the source as "path" and an output path as
 * "param_path". onCreate shows a CropView filling the screen, gives it a click listener and hands
 * the source path to CropSourceLoader, which it runs at once. getCroppedBitmap returns the view's
 * whole bitmap, and createCropFile names a cache file after the source.
 */
package com.raldator.imagecuttingfour.imagepicker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

import app.imagecut.picker.CropClickListener;
import app.imagecut.picker.CropSourceLoader;

/**
 * Crops a picked photo (the picker's crop mode, which this app never opens): shows it, and the
 * photo is taken as it shows.
 */
public class CropImageActivity extends AppCompatActivity {
    public CropView cropImageView;
    /**
     * getOutputPath reads this field, and onCreate does not set it, so it must be set before
     * getOutputPath is called.
     */
    public File cropFile;

    public static class CropView extends ImageView {
        public CropView(Context context) {
            super(context);
        }

        public Bitmap getCroppedBitmap() {
            // The drawable must be a BitmapDrawable. Before an image is set, getDrawable is null
            // and this call throws.
            return ((BitmapDrawable) getDrawable()).getBitmap();
        }
    }

    public static void start(Activity activity, String imagePath, int requestCode, String outputPath) {
        // The caller's requestCode is handed back in onActivityResult, so the caller can tell this
        // result from others.
        activity.startActivityForResult(new Intent(activity, CropImageActivity.class).putExtra("path", imagePath).putExtra("param_path", outputPath), requestCode);
    }

    public static String getOutputPath(CropImageActivity activity) {
        return activity.cropFile.getAbsolutePath();
    }

    public static File createCropFile(Context context, String imagePath) {
        // The same source name always maps to the same cache file, so cropping that photo again
        // overwrites the earlier crop.
        return new File(context.getCacheDir(), "crop_" + new File(imagePath).getName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cropImageView = new CropView(this);
        cropImageView.setOnClickListener(new CropClickListener(this));
        setContentView(cropImageView);
        new CropSourceLoader(this, getIntent().getStringExtra("path")).execute();
    }
}
