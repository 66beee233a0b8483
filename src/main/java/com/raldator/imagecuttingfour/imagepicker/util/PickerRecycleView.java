/*
 * A RecyclerView that wraps any adapter it is given in a HeaderFooterAdapter built from its own
 * header and footer view lists. A single observer on the inner adapter relays each change to the
 * wrapper, with positions shifted down by the number of headers. This keeps the wrapper's rows in
 * line with the inner adapter's rows. Adding a footer makes the wrapper refresh fully.
 */
package com.raldator.imagecuttingfour.imagepicker.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.imagecut.picker.HeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

public class PickerRecycleView extends RecyclerView {
    public List<View> headerViews = new ArrayList<>();
    public List<View> footerViews = new ArrayList<>();
    public HeaderFooterAdapter wrapperAdapter;
    // 把内部适配器的变化位置按头部数量偏移后转发给包装适配器
    public AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            // The observer is registered only in setAdapter, after wrapperAdapter has been
            // created.
            wrapperAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // With 2 headers, an inner change at position 3 is reported at wrapper position 5.
            wrapperAdapter.notifyItemRangeChanged(positionStart + headerViews.size(), itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            wrapperAdapter.notifyItemRangeInserted(positionStart + headerViews.size(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            wrapperAdapter.notifyItemRangeRemoved(positionStart + headerViews.size(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
            wrapperAdapter.notifyItemRangeChanged(positionStart + headerViews.size(), itemCount, payload);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // Only the two positions are offset; itemCount is not passed, because notifyItemMoved
            // moves a single item.
            wrapperAdapter.notifyItemMoved(fromPosition + headerViews.size(), toPosition + headerViews.size());
        }
    };

    public PickerRecycleView(Context context) {
        super(context);
    }


    /**
     * Before setAdapter this only stores the view; the wrapper built later receives this same
     * list.
     */
    public void addFooterView(View view) {
        footerViews.add(view);
        if (wrapperAdapter != null) {
            wrapperAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // 先从旧的内部适配器上移除观察者
        if (wrapperAdapter != null) {
            final AdapterDataObserver dataObserver = this.dataObserver;
            final Adapter adapter2 = wrapperAdapter.innerAdapter;
            if (adapter2 != null) {
                adapter2.unregisterAdapterDataObserver(dataObserver);
            }
        }
        // The wrapper receives the live header and footer lists, so later additions appear after a
        // refresh. A new wrapper is created on every call.
        wrapperAdapter = new HeaderFooterAdapter(adapter, headerViews, footerViews);
        final AdapterDataObserver dataObserver = this.dataObserver;
        final Adapter adapter2 = wrapperAdapter.innerAdapter;
        // Registers only when the new wrapper exposes an inner adapter, pairing with the
        // unregister above so one observer is attached at a time.
        if (adapter2 != null) {
            adapter2.registerAdapterDataObserver(dataObserver);
        }
        super.setAdapter(wrapperAdapter);
    }

    public PickerRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PickerRecycleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
