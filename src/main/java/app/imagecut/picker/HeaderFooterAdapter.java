/*
 * Wraps another RecyclerView adapter and shows a list of fixed header views before its items and
 * footer views after them. Positions fall into three ranges: headers from 0, then the inner items
 * shifted by the header count, then footers. Header and footer slots get view types offset from
 * two base constants, and every other type goes to the inner adapter to create and bind. In grid
 * and staggered layouts header and footer rows take the full width.
 */
package app.imagecut.picker;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.List;

public class HeaderFooterAdapter extends RecyclerView.Adapter {

    /**
     * Types from each base upward belong to headers or footers, so the inner adapter must not
     * return types in those ranges.
     */
    private static final int FOOTER_VIEW = 6689980;

    private static final int HEADER_VIEW = 17459216;

    public RecyclerView.Adapter innerAdapter;
    /**
     * The lists are read on each call, so a change to them needs a notify call on this adapter to
     * be shown.
     */
    public List<View> headers;
    public List<View> footers;

    public HeaderFooterAdapter(RecyclerView.Adapter adapter,
                               List<View> headers,
                               List<View> footers) {
        this.innerAdapter = adapter;
        this.headers = headers;
        this.footers = footers;
    }

    @Override
    public int getItemCount() {
        return this.innerAdapter.getItemCount() +
                this.headers.size() +
                this.footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 headers and 5 inner items, position 1 gives HEADER_VIEW + 1, position 4 asks the
        // inner adapter for its item 2, and position 8 gives FOOTER_VIEW + 1.
        int headersSize = headers.size();
        if (headersSize > position) {
            return HEADER_VIEW + position;
        }

        int innerSize = innerAdapter.getItemCount();

        int innerPosition = position - headersSize;
        if (innerPosition < innerSize) {
            return innerAdapter.getItemViewType(innerPosition);
        }

        return FOOTER_VIEW + innerPosition - innerSize;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // Header and footer positions take every span so they fill a row; inner items take one
            // span each. Any lookup set before is replaced.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isHeaderPosition(position) || isFooterPosition(position)
                            ? gridLayoutManager.getSpanCount()
                            : 1;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int headerSize = headers.size();
        // Header and footer views are shown as given and need no binding; only inner positions are
        // passed on, shifted back by the header count.
        if(position < headerSize) {
            return;
        }

        int adapterCount = innerAdapter.getItemCount();
        int innerPosition = position - headerSize;
        if(innerPosition < adapterCount) {
            innerAdapter.onBindViewHolder(holder, innerPosition);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each header and footer slot has its own view type, the list's base type plus its index.
        if (viewType >= HEADER_VIEW && viewType < HEADER_VIEW + headers.size()) {
            return new HeaderViewHolder(headers.get(viewType - HEADER_VIEW));
        }
        if (viewType >= FOOTER_VIEW && viewType < FOOTER_VIEW + footers.size()) {
            return new HeaderViewHolder(footers.get(viewType - FOOTER_VIEW));
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        if(layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
            // Staggered grids have no span lookup, so full width is set on each header or footer
            // holder as it is attached.
            if(isFooterPosition(holder.getLayoutPosition()) || holder.getLayoutPosition() < headers.size()) {
                lp.setFullSpan(true);
            }
        }
    }

    private boolean isHeaderPosition(int position) {
        return position < headers.size();
    }

    /**
     * Footers sit from headers plus inner count up to that plus the footer count, exclusive; with
     * 2 headers, 5 items and 1 footer only position 7 matches.
     */
    public final boolean isFooterPosition(int position) {
        int headersSize = headers.size();
        int footerSize = footers.size();
        int innerSize = innerAdapter.getItemCount();

        return position >= headersSize + innerSize && position < headersSize + footerSize + innerSize;
    }

    /**
     * Bare holder for header and footer views, which need no fields.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
