package com.raldator.imagecuttingfour.imagepicker.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Relays the system camera to the "capture_uri" (for devices whose camera needs a foreground
 * activity of its own), and hands back its result.
 */
public class CaptureTempActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri output = getIntent().getParcelableExtra("capture_uri");
        // With EXTRA_OUTPUT set, the camera writes the photo to that Uri itself, so no image is
        // expected back in the result data.
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output), 1111);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is passed on; the camera's data Intent is dropped. The request code
        // is not checked.
        setResult(resultCode);
        finish();
    }
}
