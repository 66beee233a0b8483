/*
 * Extends HeaderFooterAdapter, built with null and two new lists, and exposes its header list and
 * count. dataObserver refreshes the whole adapter when any adapter it observes reports a change.
 */
package app.imagecut.picker;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Header views (the camera cell) before the photos of the adapter it wraps.
 */
public class HeaderWrapperAdapter extends HeaderFooterAdapter {
    public final List<View> headerViews;

    public final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }
    };

    public HeaderWrapperAdapter() {
        super(null, new ArrayList<>(), new ArrayList<>());
        // This is the same list object as headers, not a copy.
        headerViews = headers;
    }

    public int getHeaderCount() {
        return headers.size();
    }
}
