/*
 * Launches the system image-capture screen and asks it to write the photo to a Uri the caller
 * supplies. The result goes to the fragment when one is set, and otherwise to the activity.
 */
package app.imagecut.picker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import java.io.File;

public class CameraIntentHelper {
    public Fragment fragment;
    public Activity activity;

    public CameraIntentHelper(Activity activity) {
        this.activity = activity;
        pictureDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }

    public File pictureDir;

    public File pictureFile;

    public void startCamera(Uri cameraOutputUri) {
        // A null Uri launches nothing.
        if (cameraOutputUri != null) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraOutputUri);
            if (fragment != null) {
                // The capture result comes back with request code 1111 to whichever component
                // started it.
                fragment.startActivityForResult(intent, 1111);
            } else if (activity != null) {
                activity.startActivityForResult(intent, 1111);
            }
        }
    }
}
