package com.zyyoona7.wheel;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.itheima.wheelpicker.WheelPicker;

import java.util.List;

/**
 * Stand-in for the zyyoona7 WheelView (not served by Maven Central), around the wheel picker
 * stand-in: it keeps its items and selection, draws them, a drag selects; setting the selected
 * position also tells the listener, as a scroll to it would.
 */
public class WheelView<T> extends FrameLayout {

    public interface OnItemSelectedListener<T> {
        void onItemSelected(WheelView<T> wheelView, T data, int position);
    }

    public final WheelPicker picker;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        picker = new WheelPicker(context, null);
        addView(picker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setTypeface(Typeface typeface) {
        picker.setTypeface(typeface);
    }

    public void setData(List<T> data) {
        picker.setData(data);
    }

    @SuppressWarnings("unchecked")
    public void setOnItemSelectedListener(OnItemSelectedListener<T> listener) {
        picker.setOnItemSelectedListener((wheel, data, position) -> listener.onItemSelected(this, (T) data, position));
    }

    public void setSelectedItemPosition(int position) {
        picker.selectItem(position);
    }
}
