/*
 * Callback with a single no-argument method, passed to PermissionRequester to run when the request
 * succeeds.
 */
package app.watermark.callback;

// 权限请求成功回调
public interface SuccessCallback {
    void onSuccess();
}
