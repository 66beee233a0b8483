/*
 * Click handler that clears the selection on WaterPhotoCardActivity: it writes 10000 into
 * currentIndex, then makes editLayout invisible, so the edit frame disappears while its layout
 * space stays.
 */
package app.watermark;

import android.view.View;

import com.raldator.field_watermark.ui.activity.WaterPhotoCardActivity;

/**
 * 取消当前选中并隐藏编辑布局
 */
public class HideOverlayClickListener implements View.OnClickListener {

    public final WaterPhotoCardActivity activity;

    public HideOverlayClickListener(WaterPhotoCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.currentIndex = 10000;
        // 隐藏编辑布局
        activity.editLayout.setVisibility(View.INVISIBLE);
    }

}
