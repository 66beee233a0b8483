/*
 * When the popup window closes, calls the picker activity's static applyAlbum with a null
 * argument.
 */
package app.imagecut.picker;

import android.widget.PopupWindow;

import com.raldator.imagecuttingfour.imagepicker.activity.PhotoPickerActivity;

/**
 * popupwindow的状态变化监听器
 * */
public class PopupDismissListener implements PopupWindow.OnDismissListener{
    public final PhotoPickerActivity activity;

    public PopupDismissListener(PhotoPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        PhotoPickerActivity.applyAlbum(activity, null);
    }
 }
