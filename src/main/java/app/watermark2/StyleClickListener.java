package app.watermark2;

import android.content.Intent;
import android.view.View;

import com.raldator.moderntimemark.ui.WaterPhotoActivity;

/**
 * A style of the list opens the editor with it.
 */
public class StyleClickListener implements View.OnClickListener {
    public final ModernWatermarkAdapter adapter;
    public final int type;

    public StyleClickListener(ModernWatermarkAdapter adapter, int type) {
        this.adapter = adapter;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        if (CommonUtil.isFastClick()) return;
        adapter.activity.startActivity(new Intent(adapter.activity, WaterPhotoActivity.class).putExtra("watermarkId", type));
    }
}
