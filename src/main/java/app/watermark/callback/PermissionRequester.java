/*
 * Declares one call that requests permissions for an activity and reports a grant through a
 * success callback.
 */
package app.watermark.callback;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

// 权限请求的抽象
public interface PermissionRequester {
    void requestPermissions(BFYBaseActivity activity, String title,
                            String settingDesc, String[] permissions, SuccessCallback successCallback);
}
