/*
 * Save callback that, on success, opens the photo picker and passes along the stored security
 * string as an extra.
 */
package app.watermark.ui;

import android.content.Context;
import android.content.Intent;

import com.raldator.watermark_removal.ui.SimplePhotoActivity;

public class SecurityIntentCallback implements SaveCallback {
    public final Context context;
    public final String security;

    public SecurityIntentCallback(Context context, String security) {
        this.context = context;
        this.security = security;
    }

    @Override
    public void onSuccess() {
        // A null context skips the launch.
        if (context == null) return;
        Intent intent = new Intent(context, SimplePhotoActivity.class);
        intent.putExtra("security", security);
        context.startActivity(intent);
    }
}
