/*
 * Requests the given permissions for an activity with a title and content, and reports success
 * through a callback.
 */
package app.imagecut.picker;

import android.app.Activity;

public interface PermissionRequester {
    void requestPermissions(final Activity activity, final String title,
                            final String content, final String[] permissions, final SuccessCallback callback);
}
