/*
 * Opens UrlActivity from the save-picture screen after storing savePhotoConfig[2] under the myUrl
 * preference.
 */
package app.watermark;

import android.content.Intent;
import android.view.View;

import com.raldator.field_watermark.ui.activity.SavePictureActivity;
import com.raldator.field_watermark.ui.activity.UrlActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

public class UrlButtonListener implements View.OnClickListener{

    public final SavePictureActivity activity;

    public UrlButtonListener(SavePictureActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        // activity.url is used as the key of a boolean flag. The first tap finds false and sets
        // the flag to true. Both branches then store the same value and start the same screen.
        boolean isFirst = PreferenceUtil.getBoolean(activity.url, false);
        if (isFirst){
            PreferenceUtil.put("myUrl", activity.savePhotoConfig[2]);
            activity.startActivity(new Intent(activity, UrlActivity.class));

        }else {
            PreferenceUtil.put(activity.url,true);
            PreferenceUtil.put("myUrl", activity.savePhotoConfig[2]);
            activity.startActivity(new Intent(activity, UrlActivity.class));
        }
    }
}
