/*
 * A callback with one no-argument method that PermissionRequester calls on success.
 */
package app.imagecut.picker;

public interface SuccessCallback {
    void onSuccess();
}
