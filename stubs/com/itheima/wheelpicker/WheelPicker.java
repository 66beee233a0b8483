package com.itheima.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the WheelPicker widget (not served by Maven Central): it keeps its data and the
 * selected position, draws the visible items with the selected one in the middle, and a vertical
 * drag moves the selection. Only a user's selection reaches the listener; setData and
 * setSelectedItemPosition never call it.
 */
public class WheelPicker extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private List<?> data = new ArrayList<>();
    private int position;
    private OnItemSelectedListener listener;
    private boolean cyclic;
    private int textColor = 0xFF888888;
    private int selectedTextColor = 0xFF000000;
    private int itemSpace = 24;
    private int visibleItemCount = 5;
    private float downY;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(36);
    }

    public void setData(List data) {
        this.data = data == null ? new ArrayList<>() : data;
        setSelectedItemPosition(position);
    }

    public void setSelectedItemPosition(int position) {
        this.position = Math.max(0, Math.min(position, data.size() - 1));
        invalidate();
    }

    public int getCurrentItemPosition() {
        return position;
    }

    /**
     * What a user's scroll ends in: the item at the position becomes the selection and the
     * listener hears of it.
     */
    public void selectItem(int position) {
        if (data.isEmpty()) return;
        setSelectedItemPosition(cyclic ? Math.floorMod(position, data.size()) : position);
        if (listener != null) listener.onItemSelected(this, data.get(this.position), this.position);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
    }

    public void setItemTextSize(int size) {
        paint.setTextSize(size);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setItemTextColor(int color) {
        textColor = color;
    }

    public void setSelectedItemTextColor(int color) {
        selectedTextColor = color;
    }

    public void setItemSpace(int space) {
        itemSpace = space;
    }

    public void setVisibleItemCount(int count) {
        visibleItemCount = count;
    }

    private float itemHeight() {
        return paint.getTextSize() + itemSpace;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight() * visibleItemCount), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float middle = getHeight() / 2f;
        for (int offset = -visibleItemCount / 2; offset <= visibleItemCount / 2; offset++) {
            int index = position + offset;
            if (cyclic && !data.isEmpty()) index = Math.floorMod(index, data.size());
            if (index < 0 || index >= data.size()) continue;
            paint.setColor(offset == 0 ? selectedTextColor : textColor);
            canvas.drawText(String.valueOf(data.get(index)), getWidth() / 2f, middle + offset * itemHeight() + paint.getTextSize() / 3, paint);
        }
    }

    /**
     * Only down and up are read, so nothing scrolls during the drag and there is no fling, unlike
     * the library's animated wheel; with text size 36 and space 24 an item is 60 high, so a
     * 90-pixel upward drag moves the selection round(1.5) = 2 items on.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            selectItem(position + Math.round((downY - event.getY()) / itemHeight()));
        }
        return true;
    }
}
