package app.home.base.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Asks Android for the permissions that are not held yet, and answers whether all are granted.
 */
public class PermissionUtils {

    public interface PermissionCallback {
        void onResult(boolean isGranted);
    }

    /**
     * An empty array holds no missing permission, so it answers true.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The activity must be a FragmentActivity: a fragment tagged with the key receives Android's
     * answer. The description is the rationale that the caller shows; it is not used here.
     */
    public static void requestPermission(Activity activity, String key, int requestCode, String description,
                                         String[] permissions, PermissionCallback callback) {
        // When everything is already held, the callback runs at once, on the caller's thread, and
        // no fragment is added.
        if (hasPermissions(activity, permissions)) {
            callback.onResult(true);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.callback = callback;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(fragment, key).commitNow();
        // commitNow attached the fragment synchronously above; a fragment that is not attached
        // cannot request permissions and throws. The tag key must be unique among the activity's
        // fragments, or a lookup by tag may find the wrong one.
        fragment.requestPermissions(permissions, requestCode);
    }

    /** Receives the answer to one request, then removes itself. */
    public static class RequestFragment extends Fragment {
        public PermissionCallback callback;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // A cancelled request arrives with no results, and it counts as denied.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            // commitAllowingStateLoss is used because the answer can arrive after the activity
            // saved its state, when a plain commit throws. The fragment is removed before the
            // callback runs.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            callback.onResult(granted);
        }
    }
}
