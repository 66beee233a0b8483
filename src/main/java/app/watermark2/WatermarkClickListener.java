/*
 * Switches the photo to the tapped watermark style, first taking the selected watermark off the
 * picture when any layer exists.
 */
package app.watermark2;

import android.view.View;

import com.raldator.moderntimemark.ui.WaterPhotoActivity;

public class WatermarkClickListener implements View.OnClickListener {
    public final SmallWatermarkAdapter adapter;
    public final int position;

    public WatermarkClickListener(SmallWatermarkAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are ignored.
        if (CommonUtil.isFastClick()) {
            return;
        }
        WatermarkStyle item = adapter.items.get(position);
        WaterPhotoActivity activity = ((WatermarkItemCallback) adapter.listener).activity;
        // 已有水印时先移除当前选中的水印，10000 表示没有选中
        if (activity.layerCount >= 1) {
            // With layers present but none selected, the tap changes nothing, not even the style.
            if (activity.selectedIndex == 10000) {
                return;
            }
            activity.clPicture.removeView(activity.watermarkViews.get(activity.selectedIndex));
            // The text is blanked, not removed, so the other watermarks keep their indexes; the
            // bounds check covers a selection with no text entry.
            if (activity.selectedIndex < activity.watermarkTexts.size()) {
                activity.watermarkTexts.set(activity.selectedIndex, "");
            }
            WaterPhotoActivity.popLayerCount(activity);
            activity.selectedIndex = 10000;
            activity.clEdit.setVisibility(View.INVISIBLE);
        }

        activity.watermarkId = item.type;
        activity.refreshWatermarkStyle();
    }
}
